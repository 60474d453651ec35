package app.edition.history;

import androidx.lifecycle.V_2;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import intrinsics.NullChecks;
import scope.CoroutineLauncher;

import app.editor2.SubjectPath;
import app.ui.actions.StickerBaseFragment;

/**
 * Undo entry that redraws the editing canvas on a coroutine, with no path of its own.
 */
public final class ReloadCanvasTask extends PathCommand {
    public final MainActivity activity;
    public final SubjectPath myPath;

    public ReloadCanvasTask(MainActivity mainActivity, SubjectPath subjectPath) {
        super(null);
        NullChecks.checkParameterNotNull(mainActivity, "activity");
        NullChecks.checkParameterNotNull(subjectPath, "myPath");
        this.activity = mainActivity;
        this.myPath = subjectPath;
    }
    @Override
    public final void apply() {

        StickerBaseFragment stickerBaseFragment = this.activity.currentFragment;
        EditionFragment loadFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
        if (loadFragment != null) {
            // The wait indicator is shown before the coroutine starts, so it is up while the
            // redraw runs.
            this.activity.showPleaseWait(null, null);

            CoroutineLauncher.launch(V_2.f(loadFragment), null, new CanvasRedrawCoroutine(this, loadFragment, null),
                    3);
        }

    }

    @Override
    public final void revert() {

        StickerBaseFragment stickerBaseFragment = this.activity.currentFragment;
        EditionFragment loadFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
        if (loadFragment != null ) {
            this.activity.showPleaseWait(null, null);

            CoroutineLauncher.launch(V_2.f(loadFragment), null, new AllLayersRedrawCoroutine(this, loadFragment, null),
                    3);
        }

    }
}
