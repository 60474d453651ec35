/*
 * Shows a three-column grid of 22 entries, rendered by a StickerPackAdapter from stickerSource and
 * the background bitmap. The caller must set callback, stickerSource and background before the
 * view is created. Without callback, the dialog calls closeSheet and sets nothing up, and a null
 * source or bitmap throws. The dialog takes ownership of background and recycles it on dismissal.
 */
package app.dialogs;

import app.stickers.ui.StickerPackAdapter;
import app.editor.CallbackDispatcher;
import app.editor2.StickerPoints;
import base.BaseDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import holders.RecyclerBinding;
import androidx.viewbinding.ViewBindings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class StickerPickerDialog extends BaseDialogFragment {

   public StickerPoints stickerSource;
   /**
    * Recycled and set to null in onDismiss, so it must be assigned again before the view is
    * created anew. Callers must not use the bitmap after dismissal.
    */
   public Bitmap background;
   public Function1 callback;
   /**
    * Non-null only between onCreateView and onDestroyView.
    */
   public RecyclerBinding binding;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View root = inflater.inflate(2131558465, container, false);
      RecyclerView recycler = (RecyclerView)ViewBindings.findChildViewById(root, 2131362202);
      if (recycler != null) {
         FrameLayout layout = (FrameLayout)root;
         this.binding = new RecyclerBinding(layout, recycler);
         Intrinsics.checkNotNullExpressionValue(layout, "mainLayout");
         return (View)layout;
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
   public void onDismiss(DialogInterface dialog) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      super.onDismiss(dialog);
      Bitmap bitmap = this.background;
      if (bitmap != null) {
         // recycle frees the bitmap's pixel memory, and drawing a recycled bitmap throws, so
         // nothing may still draw it after the dialog is gone.
         bitmap.recycle();
      }

      this.background = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      if (this.callback == null) {
         this.closeSheet(false, false);
      } else {
         StickerPackAdapter stickerPackAdapter = new StickerPackAdapter();
         StickerPoints source = this.stickerSource;
         Intrinsics.checkNotNull(source);
         Bitmap bitmap = this.background;
         Intrinsics.checkNotNull(bitmap);
         stickerPackAdapter.owner = source;
         stickerPackAdapter.extra = bitmap;

         // The adapter's items list receives the Integer values 0 through 21, one per cell. The
         // cast requires items to be an ArrayList.
         for (int index = 0; index < 22; index++) {
            ((ArrayList)stickerPackAdapter.items).add(Integer.valueOf(index));
         }

         RecyclerBinding currentBinding = this.binding;
         Intrinsics.checkNotNull(currentBinding);
         ((RecyclerView)currentBinding.recycler).setAdapter(stickerPackAdapter);
         currentBinding = this.binding;
         Intrinsics.checkNotNull(currentBinding);
         ((RecyclerView)currentBinding.recycler).setHasFixedSize(false);
         currentBinding = this.binding;
         Intrinsics.checkNotNull(currentBinding);
         this.getActivity();
         GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
         ((RecyclerView)currentBinding.recycler).setLayoutManager(layoutManager);
         currentBinding = this.binding;
         Intrinsics.checkNotNull(currentBinding);
         ((RecyclerView)currentBinding.recycler).setItemAnimator(null);
         // The click listener is a dispatcher bound to this dialog.
         stickerPackAdapter.clickListener = new CallbackDispatcher(this, 4);
         // Throws if the dialog or its window is missing; otherwise replaces the window background
         // with a drawable resource.
         Dialog dialog = getDialog();
         Intrinsics.checkNotNull(dialog);
         Window window = dialog.getWindow();
         Intrinsics.checkNotNull(window);
         window.setBackgroundDrawableResource(2131231363);
      }
   }
}
