/*
 * Immutable set of a sticker's control points, rotation and bounds, with a mutating step that
 * unrotates the points in place. copy makes independent points and bounds, so unrotate can run on
 * a copy without touching the original. equals, hashCode and toString all cover the same seven
 * fields in the same order.
 */
package app.editor2;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Objects;

public final class StickerPoints {
    /**
     * Must not be null: copy, hashCode and toString dereference it without a check.
     */
    public final Rect bounds;
    public final PointF endPoint;
    public final PointF handlePoint;
    public final PointF rotateHandle;
    /**
     * Converted from radians to degrees in isTilted.
     */
    public final float rotation;
    public final PointF scaleHandle;
    public final PointF startPoint;

    public StickerPoints(PointF startPoint, PointF endPoint, PointF handlePoint, PointF rotateHandle, PointF scaleHandle, float rotation, Rect box) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.handlePoint = handlePoint;
        this.rotateHandle = rotateHandle;
        this.scaleHandle = scaleHandle;
        this.rotation = rotation;
        this.bounds = box;
    }

    /**
     * A deep copy: each point is copied through AppUtils.copyPoint, a null point stays null, and
     * the Rect is duplicated.
     */
    public final StickerPoints copy() {
        PointF startPoint = this.startPoint != null ? AppUtils.copyPoint(this.startPoint) : null;
        PointF endPoint = this.endPoint != null ? AppUtils.copyPoint(this.endPoint) : null;
        PointF handlePoint = this.handlePoint != null ? AppUtils.copyPoint(this.handlePoint) : null;
        PointF rotateHandle = this.rotateHandle != null ? AppUtils.copyPoint(this.rotateHandle) : null;
        PointF pointScale = this.scaleHandle != null ? AppUtils.copyPoint(this.scaleHandle) : null;
        Rect box = new Rect(this.bounds);
        StickerPoints result;
        result = new StickerPoints(startPoint, endPoint, handlePoint, rotateHandle, pointScale, this.rotation, box);
        return result;
    }

    // Tilted when more than 3 degrees away from upright in either direction.
    public final boolean isTilted() {
        float angleDegrees = Math.abs(AppUtils.radiansToDegrees(this.rotation));
        // Angles above 180 count as upright only from 357 up: 358 gives false and 200 gives true.
        // Exactly 180 falls to the else branch and is tilted, and exactly 3 is not.
        if (angleDegrees > 180.0f) {
            if (angleDegrees < 357.0f) {
                return true;
            }
        } else if (angleDegrees > 3.0f) {
            return true;
        }
        return false;
    }

    // Rotates all points back around the midpoint of start and end point.
    public final void unrotate() {
        PointF s_x = this.startPoint;
        // Without both endpoints there is no rotation centre, so nothing is moved.
        if (s_x == null) {
            return;
        }
        PointF s_y = this.endPoint;
        if (s_y == null) {
            return;
        }
        // The centre is the midpoint: start (0, 0) and end (100, 40) give (50, 20).
        float rCenterX = (s_x.x + s_y.x) / 2.0f;
        float rCenterY = (s_x.y + s_y.y) / 2.0f;
        // Rotation is final and left unchanged, so a second call rotates the points by the same
        // angle again.
        float rDeg = this.rotation;
        if (s_x != null) {
            // rotatePoint changes the PointF in place, so every holder of these point objects sees
            // the result; use copy first to keep the original.
            AppUtils.rotatePoint(s_x, rCenterX, rCenterY, -rDeg);
        }
        if (s_y != null) {
            AppUtils.rotatePoint(s_y, rCenterX, rCenterY, -rDeg);
        }
        PointF pointRtn = this.handlePoint;
        if (pointRtn != null) {
            AppUtils.rotatePoint(pointRtn, rCenterX, rCenterY, -rDeg);
        }
        PointF pointRotate = this.rotateHandle;
        if (pointRotate != null) {
            AppUtils.rotatePoint(pointRotate, rCenterX, rCenterY, -rDeg);
        }
        PointF pointScale = this.scaleHandle;
        if (pointScale != null) {
            AppUtils.rotatePoint(pointScale, rCenterX, rCenterY, -rDeg);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof StickerPoints)) {
                return false;
            }
            StickerPoints stickerPoints = (StickerPoints) obj;
            if (!Objects.equals(this.startPoint, stickerPoints.startPoint)) {
                return false;
            }
            if (!Objects.equals(this.endPoint, stickerPoints.endPoint)) {
                return false;
            }
            if (!Objects.equals(this.handlePoint, stickerPoints.handlePoint)) {
                return false;
            }
            if (!Objects.equals(this.rotateHandle, stickerPoints.rotateHandle)) {
                return false;
            }
            if (!Objects.equals(this.scaleHandle, stickerPoints.scaleHandle)) {
                return false;
            }
            if (Float.compare(this.rotation, stickerPoints.rotation) != 0) {
                return false;
            }
            if (!Objects.equals(this.bounds, stickerPoints.bounds)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        PointF start = this.startPoint;
        int result = (start != null ? start.hashCode() : 0) * 31;
        PointF end = this.endPoint;
        result = (result + (end != null ? end.hashCode() : 0)) * 31;
        PointF handle = this.handlePoint;
        result = (result + (handle != null ? handle.hashCode() : 0)) * 31;
        PointF rotate = this.rotateHandle;
        result = (result + (rotate != null ? rotate.hashCode() : 0)) * 31;
        PointF scale = this.scaleHandle;
        result = (result + (scale != null ? scale.hashCode() : 0)) * 31;
        result = (result + Float.floatToIntBits(this.rotation)) * 31;
        return result + this.bounds.hashCode();
    }

    @Override
    public final String toString() {
        PointF start = this.startPoint;
        Float startX = start != null ? Float.valueOf(start.x) : null;
        Float startY = start != null ? Float.valueOf(start.y) : null;
        PointF end = this.endPoint;
        Float endX = end != null ? Float.valueOf(end.x) : null;
        Float endY = end != null ? Float.valueOf(end.y) : null;
        PointF handle = this.handlePoint;
        Float handleX = handle != null ? Float.valueOf(handle.x) : null;
        Float handleY = handle != null ? Float.valueOf(handle.y) : null;
        PointF rotate = this.rotateHandle;
        Float rotateX = rotate != null ? Float.valueOf(rotate.x) : null;
        Float rotateY = rotate != null ? Float.valueOf(rotate.y) : null;
        PointF scale = this.scaleHandle;
        Float scaleX = scale != null ? Float.valueOf(scale.x) : null;
        Float scaleY = scale != null ? Float.valueOf(scale.y) : null;
        String flatBounds = this.bounds.flattenToString();
        return startX + ";" + startY + ";" + endX + ";" + endY + ";" + handleX + ";" + handleY + ";" + rotateX + ";" + rotateY + ";" + scaleX + ";" + scaleY + ";" + this.rotation + ";" + flatBounds;
    }
}
