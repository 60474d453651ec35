package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of the two small dialog layouts: ConfirmDialog (2131558466) and TextEditDialog
 * (2131558469). In both, 2131362540 is the confirm button and 2131362049 the cancel button.
 */
public final class DialogBinding {
   public final View root;
   public final View first;
   public final View second;
   public final View third;
   public final View fourth;

   /**
    * ConfirmDialog: first is the confirm button 2131362540 (labelled okText), second the cancel
    * button 2131362049, third the title, fourth the message.
    */
   public DialogBinding(Button cancel, LinearLayout root, TextView message, Button ok, TextView title) {
      this.root = root;
      this.first = ok;
      this.second = cancel;
      this.third = title;
      this.fourth = message;
   }

   /** TextEditDialog: first is the input, third/second the buttons 2131362049/2131362540. */
   public DialogBinding(ImageButton cancel, LinearLayout inputRow, EditText input, ConstraintLayout root, ImageButton ok) {
      this.root = root;
      this.first = input;
      this.second = ok;
      this.third = cancel;
      this.fourth = inputRow;
   }

   public View getRoot() {
      return this.root;
   }
}
