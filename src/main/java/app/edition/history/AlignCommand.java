/*
 * Undoable alignment of a group of selected items on the edition canvas. Both apply and revert
 * reach the canvas selection state through the activity's current fragment, and do nothing unless
 * that fragment is an EditionFragment with a controller. Each direction first calls scalePaths,
 * then startResize, with the three stored rectangles and two scales in mirrored order, and then
 * recomputes whether the items form a single group. clear drops the path and empties the item list
 * it was given.
 */
package app.edition.history;

import android.graphics.RectF;

import app.editor.CanvasSelectionState;
import app.ui.actions.StickerBaseFragment;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AlignCommand extends PathCommand {
    public final RectF startRect;
    public final RectF midRect;
    public final RectF endRect;
    public final float startScale;
    public final float endScale;
    /**
     * The constructor stores the caller's list reference directly, so clear empties the caller's
     * list as well.
     */
    public final List items;
    public final MainActivity activity;

    public AlignCommand(MainActivity activity, ArrayList items, RectF startRect, RectF midRect, RectF endRect, float startScale, float endScale) {
        // There is no single target path; this command works on the items list instead.
        super(null);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.items = items;
        this.startRect = startRect;
        this.midRect = midRect;
        this.endRect = endRect;
        this.startScale = startScale;
        this.endScale = endScale;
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
                ArrayList list = (ArrayList) items;

                // apply gives midRect and startScale to scalePaths and endRect and endScale to
                // startResize; revert swaps these pairs, so each direction is the mirror of the
                // other.
                CanvasSelectionState.scalePaths(list, startRect, midRect, startScale);
                sc.startResize(list, startRect, endRect, endScale);
                sc.isGroupSelected = CanvasSelectionState.isSingleGroup(items);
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
                ArrayList list = (ArrayList) items;

                CanvasSelectionState.scalePaths(list, startRect, endRect, endScale);
                sc.startResize(list, startRect, midRect, startScale);
                sc.isGroupSelected = CanvasSelectionState.isSingleGroup(items);
            }
        }
    }

    @Override
    public final void clear() {
        path = null;
        this.items.clear();
    }
}
