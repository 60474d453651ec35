package j1;

import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the subject list dialog (StickerListFragment, layout list_fragment): c is the cancel
 * button, d the grid, e the root.
 */
public final class b_2 {
   public final ImageButton c;
   public final RecyclerView d;
   public final LinearLayout e;

   public b_2(ImageButton cancel, RecyclerView stickerList, LinearLayout root) {
      this.c = cancel;
      this.d = stickerList;
      this.e = root;
   }
}
