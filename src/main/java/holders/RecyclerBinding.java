package holders;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the grid dialogs: StickerPickerDialog (layout 2131558465) and ShapeGridDialog (layout
 * 2131558468, which also has the progress bar 2131362254). Kotlin reads the views by their layout
 * names, recyclerView and loadingProgress.
 */
public final class RecyclerBinding {
   public final FrameLayout root;
   public final RecyclerView recycler;
   public final ProgressBar progressBar;

   public RecyclerBinding(FrameLayout root, RecyclerView recycler) {
      this(root, recycler, null);
   }

   public RecyclerBinding(FrameLayout root, RecyclerView recycler, ProgressBar progressBar) {
      this.root = root;
      this.recycler = recycler;
      this.progressBar = progressBar;
   }

   public RecyclerView getRecyclerView() {
      return this.recycler;
   }

   public ProgressBar getLoadingProgress() {
      return this.progressBar;
   }

   public FrameLayout getRoot() {
      return this.root;
   }
}
