/*
 * Undo record for swapping one shape path for another. apply selects newShape and revert selects
 * oldShape through the current EditionFragment's selectPath with both flags false. Nothing happens
 * when another fragment is current.
 */
package app.edition.history;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import kotlin.jvm.internal.Intrinsics;

import app.path.EditablePath;
import app.ui.actions.StickerBaseFragment;

public final class ShapeSwapTask extends PathCommand {
    public final MainActivity activity;
    public final EditablePath oldShape;
    public final EditablePath newShape;

    public ShapeSwapTask(MainActivity mainActivity, EditablePath oldShape, EditablePath newShape) {
        // No path goes to the base class; the two shapes are kept in their own fields.
        super(null);
        // Only the shapes are null-checked; a null activity fails later, when apply or revert
        // reads currentFragment.
        Intrinsics.checkNotNullParameter(oldShape, "oldShape");
        Intrinsics.checkNotNullParameter(newShape, "newShape");
        this.activity = mainActivity;
        this.oldShape = oldShape;
        this.newShape = newShape;
    }

    @Override
    public final void apply() {
        StickerBaseFragment stickerBaseFragment = this.activity.currentFragment;
        EditionFragment editionFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
        if (editionFragment != null) {
            editionFragment.selectPath(this.newShape, false, false);
        }
    }

    @Override
    public final void revert() {
        StickerBaseFragment stickerBaseFragment = this.activity.currentFragment;
        EditionFragment editionFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
        if (editionFragment != null) {
            editionFragment.selectPath(this.oldShape, false, false);
        }
    }
}
