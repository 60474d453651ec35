/*
 * Undo record that redraws the editing canvas when it is applied or reverted. Each direction shows
 * the activity's please-wait indicator and launches a coroutine in the current EditionFragment's
 * lifecycle scope, passing it this task and the fragment. apply launches CanvasRedrawCoroutine,
 * while revert launches AllLayersRedrawCoroutine. Neither does anything when the current fragment
 * is not an EditionFragment.
 */
package app.edition.history;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.editor2.SubjectPath;
import app.ui.actions.StickerBaseFragment;

public final class ReloadCanvasTask extends PathCommand {
    public final MainActivity activity;
    public SubjectPath myPath;

    public ReloadCanvasTask(MainActivity mainActivity, SubjectPath subjectPath) {
        super(null);
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        Intrinsics.checkNotNullParameter(subjectPath, "myPath");
        this.activity = mainActivity;
        this.myPath = subjectPath;
    }
    @Override
    public final void apply() {

        StickerBaseFragment stickerBaseFragment = this.activity.currentFragment;
        EditionFragment loadFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
        if (loadFragment != null) {
            // The indicator is shown before launch, so it is visible while the redraw coroutine
            // runs.
            this.activity.showPleaseWait(null, null);

            // Launching in the fragment's lifecycle scope ties the job to that lifecycle; it is
            // cancelled when the lifecycle is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loadFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> CanvasRedrawCoroutineKt.CanvasRedrawCoroutine(this, loadFragment, continuation));
        }

    }

    @Override
    public final void revert() {

        StickerBaseFragment stickerBaseFragment = this.activity.currentFragment;
        EditionFragment loadFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
        if (loadFragment != null ) {
            this.activity.showPleaseWait(null, null);

            // revert launches a different coroutine from apply.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loadFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> AllLayersRedrawCoroutineKt.AllLayersRedrawCoroutine(this, loadFragment, continuation));
        }

    }
}
