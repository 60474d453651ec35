/*
 * Shows a dialog for editing a piece of text, pre-filled from initialText. It has two image
 * buttons wired to one CallbackDispatcher and an InputWatcher on the EditText. onCreateView
 * verifies four required children and builds a DialogBinding. onViewCreated wires and fills the
 * views, and onDestroyView drops the binding again.
 */
package app.dialogs;

import app.editor.CallbackDispatcher;
import base.BaseDialogFragment;
import bindings.DialogBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import androidx.viewbinding.ViewBindings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TextEditDialog extends BaseDialogFragment {

   /**
    * Put into the EditText in onViewCreated. A null value gives an empty field, because
    * TextView.setText treats null as empty text.
    */
   public String initialText;
   /**
    * A one-argument callback the caller assigns; this class only holds it.
    */
   public Function1 onResult;
   public DialogBinding binding;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View root = inflater.inflate(2131558469, container, false);
      // Missing children throw a NullPointerException naming the resource, checked in this order:
      // ok button, input row, input, cancel button.
      ImageButton okButton = (ImageButton)ViewBindings.findChildViewById(root, 2131362049);
      if (okButton != null) {
         LinearLayout inputRow = (LinearLayout)ViewBindings.findChildViewById(root, 2131362146);
         if (inputRow != null) {
            EditText input = (EditText)ViewBindings.findChildViewById(root, 2131362147);
            if (input != null) {
               ConstraintLayout layout = (ConstraintLayout)root;
               ImageButton cancelButton = (ImageButton)ViewBindings.findChildViewById(root, 2131362540);
               if (cancelButton != null) {
                  this.binding = new DialogBinding(okButton, inputRow, input, layout, cancelButton);
                  Intrinsics.checkNotNullExpressionValue(layout, "mainLayout");
                  return (View)layout;
               }

               throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362540)));
            }

            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362147)));
         }

         throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362146)));
      } else {
         throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362049)));
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Releases the views. Each access in onViewCreated checks the binding for null first, so it
      // must run before this call.
      this.binding = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Both button listeners share this dispatcher and differ only in their integer.
      CallbackDispatcher dispatcher = new CallbackDispatcher(this, 7);
      DialogBinding currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      ((ImageButton)currentBinding.third).setOnClickListener(new ActionClickListener(8, dispatcher));
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      ((ImageButton)currentBinding.second).setOnClickListener(new ActionClickListener(9, dispatcher));
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      // The watcher is attached before the initial text is set, so it is also notified of that
      // first setText.
      InputWatcher watcher = new InputWatcher(this, 2);
      ((EditText)currentBinding.first).addTextChangedListener(watcher);
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      ((EditText)currentBinding.first).setText((CharSequence)this.initialText);
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      ((LinearLayout)currentBinding.fourth).requestFocus();
      // Throws if the dialog or its window is missing; otherwise replaces the window background
      // with a drawable resource.
      Dialog dialog = getDialog();
      Intrinsics.checkNotNull(dialog);
      Window window = dialog.getWindow();
      Intrinsics.checkNotNull(window);
      window.setBackgroundDrawableResource(2131231363);
   }
}
