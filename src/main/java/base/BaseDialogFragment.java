package base;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: a DialogFragment whose callers close it through closeSheet.
 */
public abstract class BaseDialogFragment extends DialogFragment {

   /**
    * Closes the dialog. With allowStateLoss it also closes after the state was saved.
    * fromOnDismiss is true only when the dialog itself is already going away.
    */
   public final void closeSheet(boolean allowStateLoss, boolean fromOnDismiss) {
      if (allowStateLoss) {
         dismissAllowingStateLoss();
      } else {
         dismiss();
      }
   }
}
