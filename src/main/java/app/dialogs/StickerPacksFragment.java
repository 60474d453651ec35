/*
 * Dialog fragment that lists sticker packs. onCreateView inflates the layout, verifies each
 * required child in order and wraps them in a PackListBinding, throwing with the first missing
 * view's resource name. onViewCreated puts a RenvivikAdapter over the constructor's pack list into
 * the RecyclerView, with a linear layout manager and dividers. It routes adapter events to a
 * CallbackDispatcher, posts a SwitchRunnable to the list, attaches a ClickDispatcher to the close
 * button and shows subtitle if one is set. binding is valid only between onCreateView and
 * onDestroyView.
 */
package app.dialogs;

import androidx.viewbinding.ViewBindings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import renvivik.ui.RenvivikAdapter;

import app.editor.CallbackDispatcher;
import app.editor.ClickDispatcher;
import app.ui.listeners.SwitchRunnable;

import base.BaseDialogFragment;

import layouts.PackListBinding;

import com.pellania.photostostickers.MainActivity;

import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class StickerPacksFragment extends BaseDialogFragment {

   /**
    * Read once in onViewCreated, so it must be set before the view is created in order to appear.
    */
   public String subtitle;
   public String description;
   public RenvivikAdapter adapter;
   public PackListBinding binding;
   public final MainActivity activity;
   /**
    * The constructor requires this list to be non-null. activity gets no such check and serves as
    * the Context for the layout manager and the divider.
    */
   public final List stickerPacks;

   public Function2 callback;

   public StickerPacksFragment(final MainActivity activity, final List stickerPacks) {
      super();
      Intrinsics.checkNotNullParameter(stickerPacks, "stickerPackList");
      this.activity = activity;
      this.stickerPacks = stickerPacks;
   }

   @Override
   public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      final var inflate = inflater.inflate(2131558464, container, false);
      int missingId = 2131362049;
      final var btnCloseSpDialog = (ImageButton) ViewBindings.findChildViewById(inflate, 2131362049);
      if (btnCloseSpDialog != null) {
         missingId = 2131362152;
         final var title = (TextView) ViewBindings.findChildViewById(inflate, 2131362152);
         if (title != null) {
            // The inflated root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            final ConstraintLayout mainLayout = (ConstraintLayout) inflate;
            final var pckListRv = (RecyclerView) ViewBindings.findChildViewById(inflate, 2131362630);
            if (pckListRv != null) {
               final var txtSpDialog = (TextView) ViewBindings.findChildViewById(inflate, 2131362758);
               if (txtSpDialog != null) {
                  binding = new PackListBinding(btnCloseSpDialog, title, mainLayout, pckListRv, txtSpDialog);
                  Intrinsics.checkNotNullExpressionValue(mainLayout, "mainLayout");
                  return mainLayout;
               }
               missingId = 2131362758;
            } else {
               missingId = 2131362630;
            }
         }
      }
      final var resourceName = inflate.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      binding = null;
   }

   @Override
   public final void onViewCreated(final View view, final Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // A new adapter is built each time the view is created, always over the same stickerPacks
      // reference.
      adapter = new RenvivikAdapter(stickerPacks);
      final var b = binding;
      Intrinsics.checkNotNull(b);
      final var packAdapter = adapter;
      if (packAdapter != null) {
         ((RecyclerView) b.packList).setAdapter(packAdapter);
         final var b2 = binding;
         Intrinsics.checkNotNull(b2);
         final var layoutManager = new LinearLayoutManager(activity);
         ((RecyclerView) b2.packList).setLayoutManager(layoutManager);
         final var adapter2 = adapter;
         if (adapter2 != null) {
            // The adapter's listener is a CallbackDispatcher built from this fragment and kind 3.
            adapter2.listener = new CallbackDispatcher(this, 3);
            final var dividerItemDecoration = new DividerItemDecoration(activity, 1);
            final var b3 = binding;
            Intrinsics.checkNotNull(b3);
            ((RecyclerView) b3.packList).addItemDecoration(dividerItemDecoration);
            final var b4 = binding;
            Intrinsics.checkNotNull(b4);
            ((RecyclerView) b4.packList).post(new SwitchRunnable(this, 24));
            final var b5 = binding;
            Intrinsics.checkNotNull(b5);
            final var listener = new ClickDispatcher(this, 9);
            ((ImageButton) b5.closeButton).setOnClickListener(listener);
            // With no subtitle, the message text keeps whatever the layout gives it.
            if (subtitle != null) {
               final var b6 = binding;
               Intrinsics.checkNotNull(b6);
               ((TextView) b6.messageText).setText(subtitle);
            }
            Window window = null;
            final Dialog dialog = getDialog();
            if (dialog != null)
               window = dialog.getWindow();
            // Throws NullPointerException when there is no dialog or the dialog has no window.
            Intrinsics.checkNotNull(window);
            window.setBackgroundDrawableResource(2131231363);
            return;
         }
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
         throw null;
      }
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
   }
}
