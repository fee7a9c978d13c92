/*
 * Wires the date picker dialog's two text views to click callbacks that act on the
 * DatePickerFragment model. The constructor maps the layout into seven slots, clears the tags of
 * the root and text views, creates the callbacks and invalidates; the next executeBindings then
 * attaches the callbacks. Clicks read mModel at the moment they happen, so a later setModel takes
 * effect without reattaching the listeners.
 */
package ui.binding;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.fragment.collectors.DatePickerFragment;
import callback.OnClickListener;
import androidx.databinding.DataBindingComponent;
import com.renvofen.mmtv.R;

public final class DatePickerDialogBindingImpl extends DatePickerDialogBinding implements OnClickListener.Listener {

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 3 to 6 are found by these ids; slots 0 to 2 hold the root and the two text views the
    // constructor reads.
    sViewsWithIds.put(R.id.ggsearch_date_picker, 3);
    sViewsWithIds.put(R.id.ggsearch_date_footer, 4);
    sViewsWithIds.put(R.id.ggsearch_date_container, 5);
    sViewsWithIds.put(R.id.ggsearch_date_header, 6);
  }
  @Nullable
  public final OnClickListener mCallback1;
  @Nullable
  public final OnClickListener mCallback2;

  public DatePickerDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the tree once and returns an array of seven views indexed by slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }
  private DatePickerDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
      , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
      , (android.view.View) bindings[6]
      , (android.widget.DatePicker) bindings[3]
      , (android.view.View) bindings[4]
      );
    // Only checks the view type; the layout is not kept.
    LinearLayout container = (LinearLayout) bindings[5];
    // The mapped views' tags are cleared after mapping, and setRootTag then records this binding
    // on the root view.
    this.subtitleView.setTag(null);
    this.titleView.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    mCallback1 = new OnClickListener(this, 1);
    mCallback2 = new OnClickListener(this, 2);
    // Leaves the dirty flags at 0x2, so the first executeBindings installs both click listeners.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof DatePickerFragment) {
      setModel((DatePickerFragment) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void setModel(@Nullable DatePickerFragment Model) {
    this.mModel = Model;
    synchronized(this) {
      // Bit 0x1 marks the model as changed; executeBindings checks only bit 0x2, so this alone
      // never reattaches listeners.
      mDirtyFlags |= 0x1L;
    }
      synchronized(this) {
      }
    super.requestRebind();
  }

  @Override
  public final void executeBindings() {
    // Flags are copied and zeroed under the lock, so a change that arrives while views update sets
    // new bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
      this.subtitleView.setOnClickListener(mCallback2);
      // Title clicks go to callback 1 and subtitle clicks to callback 2.
      this.titleView.setOnClickListener(mCallback1);
    }
  }

  // Source 1 closes the dialog, source 2 returns the selected date to the target fragment.
  @Override
  public final void _internalCallbackOnClick(int sourceId) {
    DatePickerFragment model = mModel;

    // With no model set, clicks do nothing.
    if (model != null) {
      switch(sourceId) {
        case 2: {
          // An empty or null selection falls back to defaultDate and is written back into the
          // model before it is sent.
          if (TextUtils.isEmpty(model.selectedDate)) {
            model.selectedDate = model.defaultDate;
          }
          Intent intent = new Intent();
          intent.putExtra("bundle_date_selected", model.selectedDate);
          Fragment targetFragment = model.getTargetFragment();
          if (targetFragment != null) {
            // Result code -1 equals Activity.RESULT_OK; without a target fragment the date is not
            // delivered but the dialog still closes.
            targetFragment.onActivityResult(model.getTargetRequestCode(), -1, intent);
          }
          model.dismiss();
          break;
        }
        case 1: {
          model.dismiss();
          break;
        }
      }
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
