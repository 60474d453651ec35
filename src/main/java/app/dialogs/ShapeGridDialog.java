/*
 * Shows a four-column grid of shape previews, with a progress bar shown while the shapes load.
 * onCreateView requires a RecyclerView and a ProgressBar and stores them in binding, which
 * onDestroyView clears. onViewCreated sets up a PathsPreviewAdapter. When the host is
 * MainActivity, it also launches LoadPathsCoroutine on the fragment's lifecycle scope, which
 * cancels that work when the lifecycle is destroyed.
 */
package app.dialogs;

import app.stickers.ui.PathsPreviewAdapter;
import renvivik.ui.RenvivikLambda;
import app.editor.StickerTapTask;
import app.editor2.AppUtils;
import base.BaseDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import holders.RecyclerBinding;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.viewbinding.ViewBindings;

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

public final class ShapeGridDialog extends BaseDialogFragment {

   /**
    * A one-argument callback the caller assigns; no code in this class invokes it directly.
    */
   public Function1 onResult;
   /**
    * Read by PathLoader through its owner field: 0 selects the bubble assets, 1 selects the face
    * assets, and any other value loads nothing. It must be set before onViewCreated starts the
    * loading.
    */
   public int shapeType;
   public RecyclerBinding binding;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View root = inflater.inflate(2131558468, container, false);
      // Each required child is checked in turn; the first one missing throws a
      // NullPointerException carrying its resource name.
      RecyclerView recycler = (RecyclerView)ViewBindings.findChildViewById(root, 2131362202);
      if (recycler != null) {
         ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(root, 2131362254);
         if (progressBar != null) {
            FrameLayout layout = (FrameLayout)root;
            this.binding = new RecyclerBinding(layout, recycler, progressBar);
            Intrinsics.checkNotNullExpressionValue(layout, "mainLayout");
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
      this.binding = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      PathsPreviewAdapter pathsPreviewAdapter = new PathsPreviewAdapter();
      RecyclerBinding currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      ((RecyclerView)currentBinding.recycler).setAdapter(pathsPreviewAdapter);
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      ((RecyclerView)currentBinding.recycler).setHasFixedSize(false);
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      this.getActivity();
      GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
      ((RecyclerView)currentBinding.recycler).setLayoutManager(layoutManager);
      currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      ((RecyclerView)currentBinding.recycler).setItemAnimator(null);
      // Both adapter callbacks keep a reference to this dialog, and the listener also receives the
      // adapter itself.
      pathsPreviewAdapter.selectionListener = new StickerTapTask(this, 3);
      pathsPreviewAdapter.listener = new RenvivikLambda(this, 2, pathsPreviewAdapter);
      MainActivity activity = null;
      // requireActivity throws if the fragment is not attached. A host that is not MainActivity
      // simply skips loading, and fadeInView is never called.
      FragmentActivity hostActivity = this.requireActivity();
      if (hostActivity instanceof MainActivity) {
         activity = (MainActivity)hostActivity;
      }

      if (activity != null) {
         RecyclerBinding progressBinding = this.binding;
         Intrinsics.checkNotNull(progressBinding);
         ProgressBar progress = (ProgressBar)progressBinding.progressBar;
         Intrinsics.checkNotNullExpressionValue(progress, "loadingProgress");
         AppUtils.fadeInView(progress);
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadPathsCoroutine(this, activity, null));
      }

      Window window = null;
      Dialog dialog = getDialog();
      if (dialog != null) {
         window = dialog.getWindow();
      }

      // getDialog is checked for null first here, but a null dialog or window still fails at this
      // checkNotNull.
      Intrinsics.checkNotNull(window);
      window.setBackgroundDrawableResource(2131231363);
   }

}
