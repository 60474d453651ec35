/*
 * Holds the dialog's five views as final fields fixed at construction; getRoot hands out
 * mainLayout as the root view.
 */
package layouts;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the pack chooser dialog (StickerPacksFragment, layout 2131558464).
 */
public final class PackListBinding {
   public final ImageButton closeButton;
   /** 2131362152: shown when the chosen pack is full. */
   public final TextView errorMessage;
   public final ConstraintLayout mainLayout;
   public final RecyclerView packList;
   /** 2131362758: the subtitle line. */
   public final TextView messageText;

   /**
    * Arguments are stored in the order given, so errorMessage must come before messageText, since
    * both are TextViews.
    */
   public PackListBinding(ImageButton closeButton, TextView errorMessage, ConstraintLayout mainLayout, RecyclerView packList, TextView messageText) {
      this.closeButton = closeButton;
      this.errorMessage = errorMessage;
      this.mainLayout = mainLayout;
      this.packList = packList;
      this.messageText = messageText;
   }

   public ConstraintLayout getRoot() {
      return this.mainLayout;
   }
}
