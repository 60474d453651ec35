/*
 * Keeps the emoji dialog's nine views in final fields. The single constructor fills them from its
 * arguments in the same order. getRoot hands back mainLayout, so the layout held in that field
 * also serves as this binding's root.
 */
package bindings;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of the emoji dialog (EmojiInputFragment, layout 2131558463).
 */
public final class TextFieldBinding {
   public final ImageButton button0;
   public final TextView emojisText;
   public final ImageButton clearEmojis;
   public final EditText emojisInput;
   public final ImageButton button2;
   public final ConstraintLayout mainLayout;
   public final TextView noEmojisMessage;
   public final ImageButton button3;
   public final Button skipButton;

   /**
    * Arguments are assigned one to one, in declaration order, with no checks; a null view passed
    * here stays null.
    */
   public TextFieldBinding(ImageButton button0, TextView emojisText, ImageButton clearEmojis, EditText emojisInput, ImageButton button2,
         ConstraintLayout mainLayout, TextView noEmojisMessage, ImageButton button3, Button skipButton) {
      this.button0 = button0;
      this.emojisText = emojisText;
      this.clearEmojis = clearEmojis;
      this.emojisInput = emojisInput;
      this.button2 = button2;
      this.mainLayout = mainLayout;
      this.noEmojisMessage = noEmojisMessage;
      this.button3 = button3;
      this.skipButton = skipButton;
   }

   /**
    * No separate root field is kept: this is the same object as mainLayout, so both names give the
    * same layout.
    */
   public ConstraintLayout getRoot() {
      return this.mainLayout;
   }
}
