/*
 * One TextWatcher is shared by three dialogs. mode, fixed at construction, decides which type
 * owner is cast to and what a change does, and only onTextChanged acts. Mode 0 treats each
 * non-empty entry in EmojiInputFragment as one emoji candidate: it either rejects the entry with
 * an error or appends it to the fragment's emojis list and clears the field. Mode 1 clears the
 * errors on two NameInputDialog fields, and any other mode clears the error on TextEditDialog's
 * field, in both cases only for non-empty text. owner must match its mode's cast or a
 * ClassCastException follows.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import base.BaseDialogFragment;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class InputWatcher implements TextWatcher {

   public final int mode;
   public final BaseDialogFragment owner;

   public InputWatcher(final BaseDialogFragment owner, final int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   private void onAfterEdit( final Editable editable) {

   }

   private void onBeforeEdit(final Editable editable) {

   }

   private void onEdited( final Editable editable) {

   }

   private void onBeforeText(final CharSequence charSequence, final int i, final int i2, final int i3) {

   }

   private void onTextEntered(final CharSequence charSequence, final int i, final int i2, final int i3) {

   }

   private void onTextReplaced(final CharSequence charSequence, final int i, final int i2, final int i3) {

   }

   @Override
   public final void afterTextChanged(final Editable editable) {
      switch (mode) {

      }
   }

   @Override
   public final void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
      switch (mode) {

      }
   }

   @Override
   public final void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
      switch (mode) {
         case 0: {
            final String s = charSequence != null ? charSequence.toString() : null;
            final var customEmojiInputFragment = (EmojiInputFragment) owner;
            // The fragment's binding must still exist, so this watcher may only fire while the
            // fragment's view is alive.
            final var textFieldBinding = ((EmojiInputFragment) owner).binding;
            Intrinsics.checkNotNull(textFieldBinding);
            final var emojisInput = (EditText) textFieldBinding.emojisInput;
            Intrinsics.checkNotNullExpressionValue(emojisInput, "emojisInput");
            if (s != null && s.length() > 0)
               emojisInput.setError(null);
            if (s != null && s.length() != 0) {
               // The watcher detaches itself while it rewrites the field, so the setText and clear
               // below do not call it again. It is reattached at the end.
               emojisInput.removeTextChangedListener(this);
               // Pattern.matches needs the whole string to match, so only a single punctuation
               // character is rejected. "!" fails, while "!!" or "ab" is kept as an emoji.
               final String REGEX_PUNCTUATION = "\\p{Punct}";
               // Single letters, digits and punctuation are rejected; anything else counts as an emoji.
               if (
                     s.length() == 1 && Character.isLetterOrDigit(s.charAt(0))
                           || Pattern.matches(REGEX_PUNCTUATION, s)
               ) {
                  emojisInput.setText("");
                  final var resources = customEmojiInputFragment.getResources();
                  emojisInput.setError(resources.getString(2132017469));
               } else {
                  customEmojiInputFragment.emojis.add(s);
                  // Clearing after each accepted entry makes every change that leaves non-empty
                  // text its own list item.
                  emojisInput.getText().clear();
                  customEmojiInputFragment.updateEmojiViews();
               }
               emojisInput.addTextChangedListener(this);
            }
            return;
         }
         case 1: {
            if (charSequence != null && charSequence.length() > 0) {
               final var nameDialog = (NameInputDialog) owner;
               final var b = nameDialog.binding;
               Intrinsics.checkNotNull(b);
               ((EditText) b.g).setError(null);
               final var binding2 = nameDialog.binding;
               Intrinsics.checkNotNull(binding2);
               ((EditText) binding2.f).setError(null);
            }
            return;
         }
         // Reached for any mode other than 0 or 1.
         default: {
            if (charSequence != null && charSequence.length() > 0) {
               final var binding3 = ((TextEditDialog) owner).binding;
               Intrinsics.checkNotNull(binding3);
               ((EditText) binding3.first).setError(null);
            }
         }
      }
   }
}
