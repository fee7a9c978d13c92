package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;


/**
 * Either a view holder or a plain text record; flag tells which, and the Object fields hold views
 * or strings accordingly.
 */
public final class DefaultTextBinding {
  public final int flag;
  public final Object root;
  public final Object message;
  public final Object summary;

  // Only instances with flag 2 hold the default text strings.
  @Override
  public String toString() {
    // With any other flag the fields hold views, so casting them to String would throw
    // ClassCastException.
    switch (flag) {
      case 2:
        return new StringBuilder("DefaultText(title='").append((String) root)
            .append("', message='").append((String) message).append("', summary='")
            .append((String) summary).append("')").toString();
      default:
        return super.toString();
    }
  }

  @NonNull
  public static DefaultTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(2131558749, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static DefaultTextBinding bind(@NonNull View rootView) {
    int id;
    // Same missing-view pattern as the other bindings: id always names the view whose lookup
    // failed.
    missingId: {
      id = 2131362389;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = 2131362830;
      RecyclerView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = 2131362862;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Argument order differs from field names: the RecyclerView goes to summary and the text
      // view to message.
      return new DefaultTextBinding((ConstraintLayout) rootView, summary, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    public DefaultTextBinding(Object title, int flag, Object message, Object summary) {
    this.flag=flag;
    this.root=title;
    this.message=message;
    this.summary=summary;
    }

    public DefaultTextBinding(ConstraintLayout rootView, RecyclerView list, AppCompatTextView title) {
        // Flag 1 marks the view form, so toString falls back to the default.
        this.flag=1;
        this.root = rootView;
        this.summary = list;
        this.message = title;
    }
}
