/*
 * Shows a dialog for entering a name, with two image buttons and an EditText whose edits are
 * observed by an InputWatcher. onCreateView checks that every required child of the layout exists
 * and builds the ld binding. onViewCreated attaches the listeners, and onDestroyView clears the
 * binding again. validate maps a string to an error message, or to null when the string passes.
 */
package app.dialogs;

import app.editor.CallbackDispatcher;
import base.BaseDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.ads.ld;

public final class NameInputDialog extends BaseDialogFragment {

   /**
    * A two-argument callback the caller assigns; this class only holds it.
    */
   public Function2 onResult;
   public ld binding;

   // Error message for empty or over-long input, or null when it is valid
   public final String validate(String input) {
      String error;
      // The empty check runs first. The limit applies to String.length, counted in UTF-16 units,
      // so a 128-character name passes and a 129-character name gets the second message. Input
      // made only of whitespace has a nonzero length and passes.
      if (input.length() == 0) {
         error = this.getResources().getString(2132017382);
      } else if (input.length() > 128) {
         error = this.getResources().getString(2132017296);
      } else {
         error = null;
      }

      return error;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View root = inflater.inflate(2131558467, container, false);
      // Seven children are required, but only five go into the binding. The two LinearLayout rows
      // and the title are looked up only so that a missing one fails here, with its resource name.
      ImageButton okButton = (ImageButton)ViewBindings.findChildViewById(root, 2131362049);
      if (okButton != null) {
         ConstraintLayout layout = (ConstraintLayout)root;
         ImageButton cancelButton = (ImageButton)ViewBindings.findChildViewById(root, 2131362540);
         if (cancelButton != null) {
            EditText firstInput = (EditText)ViewBindings.findChildViewById(root, 2131362563);
            if (firstInput != null) {
               LinearLayout firstRow = (LinearLayout)ViewBindings.findChildViewById(root, 2131362564);
               if (firstRow != null) {
                  EditText secondInput = (EditText)ViewBindings.findChildViewById(root, 2131362565);
                  if (secondInput != null) {
                     LinearLayout secondRow = (LinearLayout)ViewBindings.findChildViewById(root, 2131362566);
                     if (secondRow != null) {
                        TextView titleView = (TextView)ViewBindings.findChildViewById(root, 2131362754);
                        if (titleView != null) {
                           this.binding = new ld(okButton, layout, cancelButton, firstInput, secondInput);
                           Intrinsics.checkNotNullExpressionValue(layout, "mainLayout");
                           return (View)layout;
                        }

                        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362754)));
                     }

                     throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362566)));
                  }

                  throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362565)));
               }

               throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362564)));
            }

            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362563)));
         }

         throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362540)));
      } else {
         throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362049)));
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cleared so the destroyed views are not kept; onViewCreated's checkNotNull calls assume it
      // is set between onCreateView and this call.
      this.binding = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // The two click listeners share this dispatcher and differ only in their integer. The
      // watcher is attached to a single EditText field of the binding, so only that input's edits
      // are observed.
      CallbackDispatcher dispatcher = new CallbackDispatcher(this, 6);
      ld currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      ((ImageButton)currentBinding.d).setOnClickListener(new ActionClickListener(6, dispatcher));
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      ((ImageButton)currentBinding.c).setOnClickListener(new ActionClickListener(7, dispatcher));
      InputWatcher watcher = new InputWatcher(this, 1);
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      ((EditText)currentBinding.g).addTextChangedListener(watcher);
      // Throws if the dialog or its window is missing; otherwise replaces the window background
      // with a drawable resource.
      Dialog dialog = getDialog();
      Intrinsics.checkNotNull(dialog);
      Window window = dialog.getWindow();
      Intrinsics.checkNotNull(window);
      window.setBackgroundDrawableResource(2131231363);
   }
}
