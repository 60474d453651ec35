/*
 * Grows an owner's childBounds to cover one hole path measured in the owner's unrotated frame, and
 * is applied once per hole. Each hole keeps a cached copy that is refreshed when its point count
 * still matches or else recreated, then rotated by the owner's negative rotation about (pointX,
 * pointY) and measured.
 */
package app.path;

import android.graphics.PointF;
import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MergeHoleBounds implements Function1 {
    public final EditablePath owner;

    public final float pointX;

    public final float pointY;

    public MergeHoleBounds(EditablePath owner, float pointX, float pointY) {
        this.owner = owner;
        this.pointX = pointX;
        this.pointY = pointY;
    }

    @Override
    public final Object invoke(Object holeObject) {
        EditablePath hole = (EditablePath) holeObject;
        EditablePath ownerPath = owner;
        EditablePath cache = hole.cachePath;
        // Reuse the cached copy when it still matches the hole, else make a new one
        if (cache != null && cache.getPointCount() == hole.getPointCount()) {
            cache = hole.cachePath;
            cache.rotation = hole.rotation;
            cache = hole.cachePath;
            cache.copyPositions(hole);
        } else {
            cache = hole.cachePath;
            if (cache != null)
                cache.clearAll();
            hole.cachePath = hole.createCopy(false);
        }
        // The owner's scratchPoint and boundingBox serve as the pivot and the output of
        // computeBounds, so both hold this hole's values afterwards.
        PointF point = ownerPath.scratchPoint;
        point.set(pointX, pointY);
        cache = hole.cachePath;
        EditablePath.rotateWithFlags(cache, -ownerPath.rotation, point, 28);
        cache = hole.cachePath;
        RectF bounds = ownerPath.boundingBox;
        cache.computeBounds(bounds);
        float value = bounds.left;
        // childBounds only ever grows, so whatever it holds before the first hole sets the least
        // extent of the result.
        RectF rectF = ownerPath.childBounds;
        if (value < rectF.left)
            rectF.left = value;
        value = bounds.top;
        if (value < rectF.top)
            rectF.top = value;
        value = bounds.right;
        if (value > rectF.right)
            rectF.right = value;
        value = bounds.bottom;
        if (value > rectF.bottom)
            rectF.bottom = value;
        return Unit.INSTANCE;
    }
}
