/*
 * Cancels the clicked dialog whatever button was pressed.
 */
package app.fragment.collectors;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // A null dialog is ignored.
      if (dialog != null) {
         dialog.cancel();
      }
   }
}
