/*
 * Undoable command whose behaviour depends on which constructor built it. In path mode (id 0),
 * revert takes the last point off the path and keeps it in target. apply appends that point again
 * and resets target to null, so revert must run before apply has any effect. In activity mode (id
 * 1), target holds the MainActivity. There, apply re-runs segmentSubject(false) on the current
 * EditionFragment. revert resets the mask store's source and mask canvases to its outline bitmap,
 * redraws the stroke and refreshes the toolbar.
 */
package app.edition.history;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.editor2.BlurStrokeRenderer;
import app.path.EditablePath;
import app.ui.actions.StickerBaseFragment;

import java.util.ArrayList;

public final class PointDrawTask extends PathCommand {
    // 0: undoes the last point of a path, 1: works on the activity's edition fragment
    public final int id;
    /**
     * Holds a removed PointF in mode 0 and the MainActivity in mode 1, so each cast below depends
     * on id.
     */
    public Object target;

    public PointDrawTask(EditablePath editablePath) {
        super(editablePath);
        this.id = 0;
    }

    @Override
    public final void apply() {
        switch (this.id) {
            case 0:
                // Null before any revert, after a revert on an empty path, or after a previous
                // apply.
                if ((PointF) this.target != null) {
                    EditablePath editablePath = this.path;
                    Intrinsics.checkNotNull(editablePath);
                    ArrayList arrayList = editablePath.pointList;
                    PointF pointF = (PointF) this.target;
                    Intrinsics.checkNotNull(pointF);
                    // Appending at the end puts the point back at the index revert removed it
                    // from.
                    arrayList.add(pointF);
                    EditablePath editablePath2 = this.path;
                    Intrinsics.checkNotNull(editablePath2);
                    // The same rebuild and clearGhost pair follows every point change in these
                    // path commands.
                    EditablePath.rebuildPath(editablePath2, false, 7);
                    EditablePath editablePath3 = this.path;
                    Intrinsics.checkNotNull(editablePath3);
                    editablePath3.clearGhost();
                    // Clearing target keeps a second apply without a revert from adding the point
                    // twice.
                    this.target = null;
                    return;
                }
                return;
            default:
                // This branch is reached for any id other than 0 and assumes target is the
                // MainActivity.
                StickerBaseFragment stickerBaseFragment = ((MainActivity) this.target).currentFragment;
                // If another fragment is current, nothing happens.
                EditionFragment editionFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
                if (editionFragment != null) {
                    editionFragment.segmentSubject(false);
                    return;
                }
                return;
        }
    }

    @Override
    public final void revert() {
        switch (this.id) {
            case 0:
                EditablePath editablePath = this.path;
                Intrinsics.checkNotNull(editablePath);
                // On an empty path revert does nothing, and target keeps whatever value it had.
                if (editablePath.pointList.size() > 0) {
                    EditablePath editablePath2 = this.path;
                    Intrinsics.checkNotNull(editablePath2);
                    // removeLast both removes and returns the last point, which apply later
                    // restores.
                    this.target = (PointF) CollectionsKt.removeLast(editablePath2.pointList);
                    EditablePath editablePath3 = this.path;
                    Intrinsics.checkNotNull(editablePath3);
                    EditablePath.rebuildPath(editablePath3, false, 7);
                    EditablePath editablePath4 = this.path;
                    Intrinsics.checkNotNull(editablePath4);
                    editablePath4.clearGhost();
                    return;
                }
                return;
            default:
                StickerBaseFragment stickerBaseFragment = ((MainActivity) this.target).currentFragment;
                EditionFragment editionFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
                // Needs both an EditionFragment and a mask store; otherwise nothing happens.
                if (editionFragment != null && editionFragment.getMainActivity().maskStore != null) {
                    BlurStrokeRenderer blurStrokeRenderer = editionFragment.getMainActivity().maskStore;
                    Intrinsics.checkNotNull(blurStrokeRenderer);
                    Canvas canvas = blurStrokeRenderer.sourceCanvas;
                    Intrinsics.checkNotNull(canvas);
                    PorterDuff.Mode mode = PorterDuff.Mode.CLEAR;
                    // CLEAR makes every pixel transparent, so the outline bitmap drawn next at the
                    // origin is the only content left.
                    canvas.drawColor(0, mode);
                    Canvas canvas2 = blurStrokeRenderer.sourceCanvas;
                    Intrinsics.checkNotNull(canvas2);
                    Bitmap bitmap = blurStrokeRenderer.outlineBitmap;
                    Intrinsics.checkNotNull(bitmap);
                    canvas2.drawBitmap(bitmap, 0.0f, 0.0f, null);
                    BlurStrokeRenderer blurStrokeRenderer2 = editionFragment.getMainActivity().maskStore;
                    Intrinsics.checkNotNull(blurStrokeRenderer2);
                    Canvas canvas3 = blurStrokeRenderer2.maskCanvas;
                    Intrinsics.checkNotNull(canvas3);
                    // The mask canvas gets the same reset as the source canvas.
                    canvas3.drawColor(0, mode);
                    Canvas canvas4 = blurStrokeRenderer2.maskCanvas;
                    Intrinsics.checkNotNull(canvas4);
                    Bitmap bitmap2 = blurStrokeRenderer2.outlineBitmap;
                    Intrinsics.checkNotNull(bitmap2);
                    canvas4.drawBitmap(bitmap2, 0.0f, 0.0f, null);
                    BlurStrokeRenderer blurStrokeRenderer3 = editionFragment.getMainActivity().maskStore;
                    Intrinsics.checkNotNull(blurStrokeRenderer3);
                    // The stroke is redrawn only after both canvases hold the outline again.
                    blurStrokeRenderer3.redrawStroke();
                    editionFragment.updateToolbarState();
                    return;
                }
                return;
        }
    }

    /**
     * Activity mode passes no path to the base class; only target is used.
     */
    public PointDrawTask(MainActivity activity) {
        super(null);
        this.id = 1;
        this.target = activity;
    }
}
