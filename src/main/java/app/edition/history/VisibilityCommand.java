/*
 * Undoable toggle for a single path, carried out through the canvas selection state's reorderPath.
 * The controller is found through the activity's current fragment, and both directions do nothing
 * unless that fragment is an EditionFragment with a controller. apply passes the stored flag and
 * revert passes its negation, so a command built with true passes false on undo.
 */
package app.edition.history;

import app.editor.CanvasSelectionState;
import app.path.EditablePath;
import app.ui.actions.StickerBaseFragment;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.jvm.internal.Intrinsics;

public final class VisibilityCommand extends PathCommand {
    public final boolean visible;
    public final MainActivity activity;


    /**
     * Both the activity and the target must be non-null. The activity is kept so that the current
     * fragment is read when apply or revert runs, not when the command is built.
     */
    public VisibilityCommand(MainActivity activity, EditablePath targetPath, boolean visible) {
        super(targetPath);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(targetPath, "targetPath");
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public final void apply() {
        EditionFragment editionFragment;
        StickerBaseFragment stickerBaseFragment = activity.currentFragment;
        if (!(stickerBaseFragment instanceof EditionFragment)) {
            editionFragment = null;
        } else {
            editionFragment = (EditionFragment) stickerBaseFragment;
        }
        if (editionFragment != null) {
            CanvasSelectionState sc = editionFragment.getCanvasController();
            if (sc != null) {
                EditablePath eps = path;
                Intrinsics.checkNotNull(eps);
                sc.reorderPath(eps, visible);
            }
        }
    }

    @Override
    public final void revert() {
        EditionFragment editionFragment;
        StickerBaseFragment stickerBaseFragment = activity.currentFragment;
        if (!(stickerBaseFragment instanceof EditionFragment)) {
            editionFragment = null;
        } else {
            editionFragment = (EditionFragment) stickerBaseFragment;
        }
        if (editionFragment != null) {
            CanvasSelectionState sc = editionFragment.getCanvasController();
            if (sc != null) {
                EditablePath eps = path;
                Intrinsics.checkNotNull(eps);
                // The path itself is left unchanged, so undo depends only on the inverted flag.
                sc.reorderPath(eps, !visible);
            }
        }
    }
}
