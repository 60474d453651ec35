package app.dialogs;

import app.stickers.ui.PathsPreviewAdapter;
import renvivik.ui.RenvivikLambda;
import app.editor.StickerTapTask;
import app.editor2.AppUtils;
import base.BaseDialogFragment;
import checks.NullChecks;
import data.PixmapDao;
import functions.ClickAction;
import scopes.Launcher;
import support.ViewFinder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.MainActivity;

/**
 * Four-column grid of predefined shapes. PathLoader reads shapeType: 0 loads speech bubbles and 1
 * loads faces.
 */
public final class ShapeGridDialog extends BaseDialogFragment {

   public ClickAction onResult;
   public int shapeType;
   public PixmapDao binding;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      NullChecks.checkNotNullParameter(inflater, "inflater");
      View root = inflater.inflate(2131558468, container, false);
      RecyclerView recycler = (RecyclerView)ViewFinder.find(2131362202, root);
      if (recycler != null) {
         ProgressBar progressBar = (ProgressBar)ViewFinder.find(2131362254, root);
         if (progressBar != null) {
            FrameLayout layout = (FrameLayout)root;
            this.binding = new PixmapDao(layout, recycler, progressBar, layout, 17, false);
            NullChecks.checkNotNullExpressionValue(layout, "mainLayout");
            return (View)layout;
         } else {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362254)));
         }
      } else {
         throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362202)));
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cleared so no views are held after the view is destroyed.
      this.binding = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      NullChecks.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      PathsPreviewAdapter pathsPreviewAdapter = new PathsPreviewAdapter();
      PixmapDao currentBinding = this.binding;
      NullChecks.checkNotNull(currentBinding);
      ((RecyclerView)currentBinding.recycler).setAdapter(pathsPreviewAdapter);
      currentBinding = this.binding;
      NullChecks.checkNotNull(currentBinding);
      ((RecyclerView)currentBinding.recycler).setHasFixedSize(false);
      currentBinding = this.binding;
      NullChecks.checkNotNull(currentBinding);
      this.getActivity();
      GridLayoutManager layoutManager = new GridLayoutManager(4);
      ((RecyclerView)currentBinding.recycler).setLayoutManager(layoutManager);
      currentBinding = this.binding;
      NullChecks.checkNotNull(currentBinding);
      ((RecyclerView)currentBinding.recycler).setItemAnimator(null);
      // Taps on a shape and size changes of the adapter are routed back to this dialog.
      pathsPreviewAdapter.pathSelectionListener = new StickerTapTask(this, 3);
      pathsPreviewAdapter.sizeChangeListener = new RenvivikLambda(this, 2, pathsPreviewAdapter);
      // Loading starts only when the host is MainActivity, whose parsePaths reads the path files.
      // Under any other host the grid stays empty and no progress is shown.
      MainActivity activity = null;
      FragmentActivity hostActivity = this.requireActivity();
      if (hostActivity instanceof MainActivity) {
         activity = (MainActivity)hostActivity;
      }

      if (activity != null) {
         PixmapDao progressBinding = this.binding;
         NullChecks.checkNotNull(progressBinding);
         ProgressBar progress = (ProgressBar)progressBinding.progressBar;
         NullChecks.checkNotNullExpressionValue(progress, "loadingProgress");
         AppUtils.fadeInView(progress);
         // Launched in the fragment's lifecycle scope, so loading is cancelled once that lifecycle
         // is destroyed.
         Launcher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new LoadPathsCoroutine(this, activity, null), 3);
      }

      // Unlike the other dialogs, a missing dialog is tolerated here, but a null window still
      // throws below.
      Window window = null;
      Dialog dialog = this.dialog;
      if (dialog != null) {
         window = dialog.getWindow();
      }

      NullChecks.checkNotNull(window);
      window.setBackgroundDrawableResource(2131231363);
   }

}
