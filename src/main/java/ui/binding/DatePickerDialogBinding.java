/*
 * Declares the data-binding contract for the date picker dialog: the title, subtitle, header,
 * picker and footer views, plus a DatePickerFragment model that the implementation sets. inflate
 * builds the tree and constructs DatePickerDialogBindingImpl directly, which maps the views
 * itself.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.renvofen.mmtv.R;

import app.fragment.collectors.DatePickerFragment;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DatePickerDialogBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  public DatePickerFragment mModel;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final View header;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final View footer;

  static {
    DEFAULT_VALUE = 0;
  }

  public DatePickerDialogBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatTextView titleView, AppCompatTextView subtitleView, View header,
      DatePicker datePicker, View footer) {
    // The 0 declares no observable fields to track.
    super(_bindingComponent, _root, 0);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.header = header;
    this.datePicker = datePicker;
    this.footer = footer;
  }

  public abstract void setModel(@Nullable DatePickerFragment model);

  @Nullable
  public DatePickerFragment getModel() {
    // Returns whatever the last setModel call stored, or null before any call.
    return mModel;
  }

  @NonNull
  public static DatePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_date_picker, parent, false);
    // Unlike most bindings here, a null parent is tolerated even when attachToParent is true; the
    // root is then left unattached.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new DatePickerDialogBindingImpl(null, root);
  }

}
