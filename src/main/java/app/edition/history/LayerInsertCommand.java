/*
 * Undoable command that runs a batch of PathEditCommand steps and ungroups or regroups their paths
 * on the edition canvas. It reaches the canvas selection state through the activity's current
 * fragment, and does nothing unless that fragment is an EditionFragment with a controller. apply
 * ungroups each command's path from the entries list and then applies that command. revert walks
 * the commands in the same array order, reverting each one before regrouping its children.
 */
package app.edition.history;

import app.editor.CanvasSelectionState;
import app.path.EditablePath;
import app.ui.actions.StickerBaseFragment;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class LayerInsertCommand extends PathCommand {
    public final List entries;
    public final MainActivity activity;
    /**
     * Each element must carry a non-null path, or apply and revert throw at the null check.
     */
    public final PathEditCommand[] commands;

    public LayerInsertCommand(MainActivity activity, ArrayList entries, PathEditCommand[] commands) {
        super(null);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.entries = entries;
        this.commands = commands;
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
                for (PathEditCommand pr : commands) {
                    EditablePath eps = pr.path;
                    Intrinsics.checkNotNull(eps);
                    sc.ungroupPaths((ArrayList) entries, eps);
                    pr.apply();
                }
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
                for (PathEditCommand pr : commands) {
                    // Revert comes before groupChildren to mirror apply, where ungroupPaths runs
                    // before the command is applied.
                    pr.revert();
                    EditablePath eps = pr.path;
                    Intrinsics.checkNotNull(eps);
                    sc.groupChildren(eps);
                }
            }
        }
    }
}
