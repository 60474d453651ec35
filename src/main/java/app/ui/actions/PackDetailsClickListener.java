/*
 * One click listener type for two controls of PackDetailsFragment, picked by kind. Kind 0 launches
 * PackSubmitContinuation in the fragment's lifecycle scope with a StickerTapTask built with
 * selector 5. Any other kind opens the sticker menu anchored at the clicked view, passing the code
 * 1024.
 */
package app.ui.actions;

import android.view.View;

import com.pellania.photostostickers.fragments.PackDetailsFragment;

import androidx.lifecycle.LifecycleOwnerKt;
import app.editor.StickerTapTask;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PackDetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final PackDetailsFragment fragment;

    public PackDetailsClickListener(PackDetailsFragment packDetailsFragment, int i) {
        this.kind = i;
        this.fragment = packDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PackDetailsFragment packDetailsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(packDetailsFragment, "this$0");
                StickerTapTask stickerTapTask = new StickerTapTask(packDetailsFragment, 5);
                // Launched in the fragment's lifecycle scope, so the submit coroutine is cancelled
                // once that lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(packDetailsFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PackSubmitContinuation(packDetailsFragment, stickerTapTask, null));
                break;
            default:
                PackDetailsFragment packDetailsFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(packDetailsFragment2, "this$0");
                // The menu needs an anchor; a null view throws here before the menu is requested.
                Intrinsics.checkNotNull(view);
                packDetailsFragment2.showStickerMenu(1024, view);
                break;
        }
    }
}
