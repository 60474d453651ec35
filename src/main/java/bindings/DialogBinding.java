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
 * (2131558469). first and second are the buttons 2131362049 and 2131362540 in the confirm dialog;
 * in the text dialog first is the input and third/second the buttons 2131362049/2131362540.
 */
public final class DialogBinding {
   public final View root;
   public final View first;
   public final View second;
   public final View third;
   public final View fourth;

   /** ConfirmDialog: buttons, root, message and title. */
   public DialogBinding(Button ok, LinearLayout root, TextView message, Button cancel, TextView title) {
      this.root = root;
      this.first = ok;
      this.second = cancel;
      this.third = title;
      this.fourth = message;
   }

   /** TextEditDialog: buttons, input row, input and root. */
   public DialogBinding(ImageButton ok, LinearLayout inputRow, EditText input, ConstraintLayout root, ImageButton cancel) {
      this.root = root;
      this.first = input;
      this.second = cancel;
      this.third = ok;
      this.fourth = inputRow;
   }

   public View getRoot() {
      return this.root;
   }
}
