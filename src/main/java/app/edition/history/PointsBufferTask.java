/*
 * Undo record for removing up to count points from the end of a path. revert pops points off the
 * end into removedPoints and stops early if the path empties. apply adds them back from the
 * last-removed to the first-removed, restoring the original order, then empties the buffer. For
 * example, with points [a,b,c,d] and count 2, revert leaves [a,b] and buffer [d,c]. apply then
 * adds c and then d, giving [a,b,c,d]. Both steps rebuild the path and clear its ghost.
 */
package app.edition.history;

import android.graphics.PointF;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.path.EditablePath;

public final class PointsBufferTask extends PathCommand {
    public final int count;
    public final ArrayList removedPoints;

    public PointsBufferTask(EditablePath editablePath, int count) {
        super(editablePath);
        Intrinsics.checkNotNullParameter(editablePath, "targetPath");
        this.count = count;
        this.removedPoints = new ArrayList();
    }

    @Override
    public final void apply() {
        ArrayList arrayList = this.removedPoints;
        // Walking backwards from the end of the buffer reverses the removal order.
        for (int size = arrayList.size() - 1; -1 < size; size--) {
            Object removeAt = arrayList.remove(size);
            Intrinsics.checkNotNullExpressionValue(removeAt, "removeAt(...)");
            PointF pointF = (PointF) removeAt;
            EditablePath editablePath = this.path;
            Intrinsics.checkNotNull(editablePath);
            editablePath.addPoint(pointF);
        }
        EditablePath editablePath2 = this.path;
        Intrinsics.checkNotNull(editablePath2);
        EditablePath.rebuildPath(editablePath2, false, 7);
        EditablePath editablePath3 = this.path;
        Intrinsics.checkNotNull(editablePath3);
        editablePath3.clearGhost();
        arrayList.clear();
    }

    @Override
    public final void clear() {
        // After this, apply or revert fail the null check on path.
        this.path = null;
        this.removedPoints.clear();
    }

    @Override
    public final void revert() {
        int remaining = this.count;
        // Each pass removes one point; a count of zero or less removes none but still rebuilds.
        while (remaining > 0) {
            EditablePath editablePath = this.path;
            Intrinsics.checkNotNull(editablePath);
            if (editablePath.pointList.size() > 0) {
                ArrayList arrayList = this.removedPoints;
                EditablePath editablePath2 = this.path;
                Intrinsics.checkNotNull(editablePath2);
                ArrayList arrayList2 = editablePath2.pointList;
                EditablePath editablePath3 = this.path;
                Intrinsics.checkNotNull(editablePath3);
                arrayList.add(arrayList2.remove(CollectionsKt.getLastIndex(editablePath3.pointList)));
                remaining--;
            } else {
                // An emptied path ends the loop even though fewer than count points were removed.
                remaining = 0;
            }
        }
        EditablePath editablePath4 = this.path;
        Intrinsics.checkNotNull(editablePath4);
        EditablePath.rebuildPath(editablePath4, false, 7);
        EditablePath editablePath5 = this.path;
        Intrinsics.checkNotNull(editablePath5);
        editablePath5.clearGhost();
    }
}
