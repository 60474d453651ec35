/*
 * Shows a confirmation dialog whose title, message, message icon and two button labels come from
 * public fields that the caller sets before the view is created. onCreateView inflates the layout
 * and fills binding, and onViewCreated then wires both buttons to one shared CallbackDispatcher
 * and fills in each view or passes it to AppUtils.disableView. onDestroyView clears binding again,
 * so binding is usable only between those two calls. A dialog with no okText calls closeSheet
 * instead of setting anything up. onDismiss runs the optional onDismissListener after the base
 * class has handled the dismissal.
 */
package app.dialogs;

import app.editor.CallbackDispatcher;
import app.editor2.AppUtils;
import base.BaseDialogFragment;
import bindings.DialogBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import androidx.viewbinding.ViewBindings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ConfirmDialog extends BaseDialogFragment {

   /**
    * Non-null only while the view exists. Every access in onViewCreated goes through
    * Intrinsics.checkNotNull, which throws if the binding has already been cleared.
    */
   public DialogBinding binding;
   /**
    * These are callbacks the caller assigns. Of the three, only onDismissListener is invoked
    * within this class, in onDismiss.
    */
   public Function0 onConfirm;
   public Function0 onCancel;
   public Function0 onDismissListener;
   /**
    * okText also decides whether the dialog is set up at all: when it is null, onViewCreated calls
    * closeSheet and touches no view.
    */
   public String okText;
   public String cancelText;
   public String title;
   public String message;
   /**
    * A drawable resource drawn to the left of the message text. It is ignored when message is
    * null.
    */
   public Integer iconRes;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // attachToRoot is false, so the inflated view is returned to the fragment rather than added
      // to container here.
      View root = inflater.inflate(2131558466, container, false);
      // Each required child is looked up in turn. The first one missing throws a
      // NullPointerException carrying that view's resource name, so a layout mismatch fails here
      // rather than later in onViewCreated.
      Button okButton = (Button)ViewBindings.findChildViewById(root, 2131362049);
      if (okButton != null) {
         // The root is cast directly, which assumes the top element of the layout is a
         // LinearLayout.
         LinearLayout layout = (LinearLayout)root;
         TextView messageView = (TextView)ViewBindings.findChildViewById(root, 2131362469);
         if (messageView != null) {
            Button cancelButton = (Button)ViewBindings.findChildViewById(root, 2131362540);
            if (cancelButton != null) {
               TextView titleView = (TextView)ViewBindings.findChildViewById(root, 2131362754);
               if (titleView != null) {
                  this.binding = new DialogBinding(okButton, layout, messageView, cancelButton, titleView);
                  Intrinsics.checkNotNullExpressionValue(layout, "mainLayout");
                  return (View)layout;
               }

               throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362754)));
            }

            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362540)));
         }

         throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362469)));
      } else {
         throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362049)));
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Dropping the binding releases the destroyed views while the fragment object itself may
      // live on; the checkNotNull calls elsewhere depend on this lifetime.
      this.binding = null;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      super.onDismiss(dialog);
      // Runs on every dismissal that reaches onDismiss, not only after a button press, and only if
      // a listener was set.
      Function0 listener = this.onDismissListener;
      if (listener != null) {
         listener.invoke();
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      if (this.okText == null) {
         // Without okText no setup runs, and closeSheet from BaseDialogFragment is called with
         // both flags false.
         this.closeSheet(false, false);
      } else {
         // One dispatcher bound to this dialog backs both button listeners; the two listeners
         // differ only in the integer they receive.
         CallbackDispatcher dispatcher = new CallbackDispatcher(this, 5);
         DialogBinding currentBinding = this.binding;
         Intrinsics.checkNotNull(currentBinding);
         ((Button)currentBinding.first).setOnClickListener(new ActionClickListener(4, dispatcher));
         currentBinding = this.binding;
         Intrinsics.checkNotNull(currentBinding);
         ((Button)currentBinding.second).setOnClickListener(new ActionClickListener(5, dispatcher));
         // A null title passes the title view to AppUtils.disableView. Otherwise enableView is
         // called before the text is set, so the view is re-enabled even if it was disabled
         // earlier.
         if (this.title == null) {
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            TextView titleView = (TextView)currentBinding.third;
            Intrinsics.checkNotNullExpressionValue(titleView, "title");
            AppUtils.disableView(titleView);
         } else {
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            TextView titleView = (TextView)currentBinding.third;
            Intrinsics.checkNotNullExpressionValue(titleView, "title");
            AppUtils.enableView(titleView);
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            String titleText = this.title;
            ((TextView)currentBinding.third).setText((CharSequence)titleText);
         }

         // The message view has no enableView call on this path, and the icon is applied only when
         // a message is present.
         if (this.message == null) {
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            TextView messageView = (TextView)currentBinding.fourth;
            Intrinsics.checkNotNullExpressionValue(messageView, "message");
            AppUtils.disableView(messageView);
         } else {
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            ((TextView)currentBinding.fourth).setText(this.message);
            if (this.iconRes != null) {
               currentBinding = this.binding;
               Intrinsics.checkNotNull(currentBinding);
               Integer icon = this.iconRes;
               Intrinsics.checkNotNull(icon);
               int iconId = icon;
               ((TextView)currentBinding.fourth).setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
            }
         }

         if (this.okText != null) {
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            ((Button)currentBinding.first).setText(this.okText);
         } else {
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            Button okButton = (Button)currentBinding.first;
            Intrinsics.checkNotNullExpressionValue(okButton, "ok");
            AppUtils.disableView(okButton);
         }

         // A null cancelText sends the second button field to AppUtils.disableView instead of
         // giving it a label.
         if (this.cancelText != null) {
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            ((Button)currentBinding.second).setText(this.cancelText);
         } else {
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            Button cancelButton = (Button)currentBinding.second;
            Intrinsics.checkNotNullExpressionValue(cancelButton, "cancel");
            AppUtils.disableView(cancelButton);
         }

         // The dialog and its window must both exist by this point; either being null throws in
         // checkNotNull. The window background is then replaced with a drawable resource.
         Dialog dialog = getDialog();
         Intrinsics.checkNotNull(dialog);
         Window window = dialog.getWindow();
         Intrinsics.checkNotNull(window);
         window.setBackgroundDrawableResource(2131231363);
      }
   }

}
