package callback;

import android.view.View;

/**
 * Click listener of the data bindings: it tells its binding which bound view (source id) was
 * clicked.
 */
public final class OnClickListener implements View.OnClickListener {
  final Listener mListener;
  final int mSourceId;

  public OnClickListener(Listener listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onClick(View view) {
    // Only the source id goes back and the view is dropped, so one Listener serves every bound
    // view.
    mListener._internalCallbackOnClick(mSourceId);
  }

  public interface Listener {
    void _internalCallbackOnClick(int sourceId);
  }
}
