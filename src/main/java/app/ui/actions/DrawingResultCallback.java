/*
 * One-argument callback shared by several result paths; actionId picks how the result is handled,
 * and index is passed on to whatever gets launched. Ids 0 and 1 treat the result as a String for a
 * DrawingFragment and launch DrawingSubmitLambda or SetStickerPathTask in its lifecycle scope; id
 * 1 hides the wait indicator first. Any other id treats the result as a list of saved states for
 * an EditionFragment. An empty or null list shows a toast; otherwise the list replaces
 * MainActivity.savedStates and a StickerRenderContinuation is launched. In that case the canvas
 * and toolbar are refreshed either way.
 */
package app.ui.actions;

import app.editor2.StickerRenderer;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.DrawingFragment;
import com.pellania.photostostickers.fragments.EditionFragment;

import java.util.List;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DrawingResultCallback implements Function1 {
    public final int actionId;
    /**
     * Cast to DrawingFragment or EditionFragment according to actionId; a fragment of the wrong
     * kind fails with ClassCastException.
     */
    public final StickerBaseFragment fragment;
    public final int index;

    /**
     * The argument order is easy to swap: the first int becomes index and the second becomes
     * actionId.
     */
    public DrawingResultCallback(StickerBaseFragment stickerBaseFragment, int i, int i2) {
        this.actionId = i2;
        this.fragment = stickerBaseFragment;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit kotlinUnit = Unit.INSTANCE;
        int i2 = this.index;
        StickerBaseFragment stickerBaseFragment = this.fragment;
        switch (this.actionId) {
            case 0: {
                String str = (String) obj;
                DrawingFragment drawingFragment = (DrawingFragment) stickerBaseFragment;
                Intrinsics.checkNotNullParameter(drawingFragment, "this$0");
                // launchWhenCreated runs the block only while the fragment's lifecycle is at least
                // CREATED.
                LifecycleOwnerKt.getLifecycleScope(drawingFragment).launchWhenCreated(new DrawingSubmitLambda(i2, null, drawingFragment, str));
                return kotlinUnit;
            }
            case 1: {
                String str2 = (String) obj;
                DrawingFragment drawingFragment2 = (DrawingFragment) stickerBaseFragment;
                Intrinsics.checkNotNullParameter(drawingFragment2, "this$0");
                MainActivity mainActivityF = drawingFragment2.getMainActivity();
                List list = MainActivity.savedStates;
                mainActivityF.hidePleaseWait(false);
                // RenameCallback builds this callback with id 1 as the completion of its upload.
                LifecycleOwnerKt.getLifecycleScope(drawingFragment2).launchWhenCreated(new SetStickerPathTask(i2, null, drawingFragment2, str2));
                return kotlinUnit;
            }
            default: {
                List list2 = (List) obj;
                EditionFragment editionFragment = (EditionFragment) stickerBaseFragment;
                Intrinsics.checkNotNullParameter(editionFragment, "this$0");
                MainActivity mainActivityF2 = editionFragment.getMainActivity();
                List list3 = MainActivity.savedStates;
                mainActivityF2.hidePleaseWait(false);
                if (list2 == null || list2.isEmpty()) {
                    StickerRenderer.showTopToast(2132017628, editionFragment.getMainActivity());
                } else {
                    // The list is assigned before the launch, so savedStates is already replaced
                    // when the continuation starts.
                    MainActivity.savedStates = list2;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(editionFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StickerRenderContinuation(editionFragment, i2, false, null));
                }
                // This runs on both branches, so an empty result still repaints the canvas and
                // updates the toolbar.
                editionFragment.getDrawingView().invalidate();
                editionFragment.updateToolbarState();
                return kotlinUnit;
            }
        }
    }
}
