/*
 * Confirmation dialog fragment. onCreateView inflates its layout and checks in a fixed order that
 * each required child view exists. It builds the binding only when all are found, and otherwise
 * throws with the resource name of the first missing view. onViewCreated then attaches one
 * ClickDispatcher to two of the binding's views and sets the dialog window background, and
 * onDestroyView drops the binding.
 */
package app.dialogs;

import androidx.viewbinding.ViewBindings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.editor.ClickDispatcher;

import base.BaseDialogFragment;

import com.google.android.gms.internal.ads.bG;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogFragment extends BaseDialogFragment {

   public bG binding;
   public Function0 onCancel;
   public Function0 onConfirm;

   @Override
   public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      final var inflate = inflater.inflate(2131558462, container, false);
      // missingId is set before each lookup, so the exception below names the view that failed.
      // The root needs no lookup because it is the inflated view itself.
      int missingId = 2131362037;
      final var btnCancelDialog = (Button) ViewBindings.findChildViewById(inflate, 2131362037);
      if (btnCancelDialog != null) {
         missingId = 2131362038;
         final var btnOkDialog = (Button) ViewBindings.findChildViewById(inflate, 2131362038);
         if (btnOkDialog != null) {
            final var mainLayout = (LinearLayout) inflate;
            // This text view is only checked for presence; it is not stored in the binding.
            if ((TextView) ViewBindings.findChildViewById(inflate, 2131362754) != null) {
               final var dialogTextLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362756);
               if (dialogTextLayout != null) {
                  binding = new bG(btnCancelDialog, btnOkDialog, mainLayout);
                  Intrinsics.checkNotNullExpressionValue(mainLayout, "mainLayout");
                  return mainLayout;
               }
               missingId = 2131362756;
            } else {
               missingId = 2131362754;
            }
         }
      }
      final var resourceName = inflate.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // binding stays null until the next onCreateView, so code that reads it after this point
      // gets null.
      binding = null;
   }

   @Override
   public final void onViewCreated(final View view, final Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // A single listener instance, built from this fragment and kind 7, serves both buttons.
      final var listener = new ClickDispatcher(this, 7);
      final var b = binding;
      Intrinsics.checkNotNull(b);
      ((Button) b.b).setOnClickListener(listener);
      final var b2 = binding;
      Intrinsics.checkNotNull(b2);
      ((Button) b2.c).setOnClickListener(listener);
      final Dialog dialog = getDialog();
      Window window = null;
      if (dialog != null)
         window = dialog.getWindow();
      // Throws NullPointerException if the fragment has no dialog or the dialog has no window, for
      // example when it is not shown as a dialog.
      Intrinsics.checkNotNull(window);
      window.setBackgroundDrawableResource(2131231363);
   }
}
