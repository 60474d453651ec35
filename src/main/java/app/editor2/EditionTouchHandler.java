/*
 * Turns drag gestures on a RenderView into a brush stroke over the activity's bg2 photo.
 * onDragStart must run first: it reads the stroke thickness from the owning EditionFragment, parks
 * the start point and creates a new SubjectPath. onDrag adds each move to lastPoint, maps it into
 * bg2 bitmap pixels, and launches a DragPointCoroutine once the pointer has moved far enough.
 * finishStroke freezes the collected segments into a float array and pushes a ReloadCanvasTask
 * onto the activity's history, reloading the canvas when that task comes back.
 */
package app.editor2;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.fragment.app.Fragment;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.vac.RenderView;

import java.util.ArrayList;
import java.util.List;

import app.edition.history.PathCommand;
import app.edition.history.ReloadCanvasTask;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;

public final class EditionTouchHandler {
    public final MainActivity activity;
    public final RenderView renderView;
    public EditionFragment fragment;
    /**
     * Pointer position in screen coordinates, built up by adding each drag delta to the position
     * given at drag start.
     */
    public final PointF lastPoint;
    /**
     * Bitmap pixel of the last accepted point; the distance to each new point is measured from
     * here.
     */
    public final Point startPoint;
    public final Point currentPoint;
    /**
     * Set when a DragPointCoroutine is launched; while it is set, further accepted moves only flag
     * pendingRedraw instead of launching another.
     */
    public boolean dragging;
    public boolean canEdit;
    public final RectF bounds;
    /**
     * Stroke thickness read from the fragment at drag start, also used as the pixel margin a point
     * may fall outside the bitmap.
     */
    public float scale;
    public SubjectPath currentStroke;
    public boolean pendingRedraw;
    public boolean rotating;

    public EditionTouchHandler(MainActivity activity, RenderView renderView) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(renderView, "renderView");
        this.activity = activity;
        this.renderView = renderView;
        this.lastPoint = new PointF();
        this.startPoint = new Point();
        this.currentPoint = new Point();
        this.bounds = new RectF();
    }

    /**
     * x and y are deltas, not absolute positions; moves are ignored until onDragStart has created
     * currentStroke.
     */
    public final void onDrag(float x, float y) {
        PointF pointF = this.lastPoint;
        pointF.offset(x, y);
        if (this.currentStroke != null && this.activity.bg2 != null) {
            float minSize = Math.min(this.activity.canvasRect.width(), this.activity.canvasRect.height());
            RectF activityCanvasRect = this.activity.canvasRect;
            // Maps the screen point into canvas units: offset from the canvas top-left divided by
            // its shorter side, so on a 1000x800 canvas a point 500 right and 400 down gives 0.625
            // and 0.5.
            float rx = (pointF.x - activityCanvasRect.left) / minSize;
            float ry = (pointF.y - activityCanvasRect.top) / minSize;
            // Expresses that point as fractions of the bounds rectangle's width and height, which
            // are then scaled by the bitmap's size to get pixel coordinates.
            float px = (rx - this.bounds.left) / this.bounds.width();
            float py = (ry - this.bounds.top) / this.bounds.height();
            PhotoEntry cloneMask = this.activity.bg2;
            if (cloneMask != null) {
                int scaledX = (int) (cloneMask.bitmap.getWidth() * px);
                PhotoEntry cloneMask1 = this.activity.bg2;
                Intrinsics.checkNotNull(cloneMask1);
                this.currentPoint.set(scaledX, (int) (cloneMask1.bitmap.getHeight() * py));
            }
            List list = MainActivity.savedStates;
            PhotoEntry cloneMask2 = this.activity.bg2;
            Intrinsics.checkNotNull(cloneMask2);
            int width = this.currentPoint.x;
            int height = this.currentPoint.y;
            int compensation = (int) this.scale;
            Bitmap bitmap = cloneMask2.bitmap;
            Intrinsics.checkNotNullParameter(bitmap, "photo");
            // Accepts the point only inside the bitmap widened by the stroke thickness on every
            // side; with scale 10 on a 500-pixel-wide bitmap, x from -10 to 509 passes.
            if (width >= -compensation && width < bitmap.getWidth() + compensation && height >= -compensation && height < bitmap.getHeight() + compensation) {
                // Minimum move in bitmap pixels before a point is taken: smallSizePx divided by
                // zoomScale, so a larger zoomScale allows shorter steps.
                int minValue = (int) (this.activity.smallSizePx / this.activity.zoomScale);
                Point fromPoint = this.startPoint;
                Intrinsics.checkNotNullParameter(fromPoint, "from");
                float distance = (float) Math.hypot((float) (this.currentPoint.x - fromPoint.x), (float) (this.currentPoint.y - fromPoint.y));
                // With startPoint parked at (-1024, -1024), the first in-range point is normally
                // far enough away to be taken.
                if (distance > minValue) {
                    if (!this.dragging) {
                        int x2 = this.currentPoint.x;
                        int y2 = this.currentPoint.y;
                        this.dragging = true;
                        EditionFragment fragment = this.getFragment();
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DragPointCoroutine(this, x2, y2, null));
                    } else {
                        this.pendingRedraw = true;
                    }
                    // The accepted point becomes the new reference, so spacing is measured between
                    // successive accepted points rather than from the drag start.
                    fromPoint.set(this.currentPoint.x, this.currentPoint.y);
                } else if (this.canEdit) {
                    // Move too short to record: only repaint the view, and only when editing is
                    // enabled.
                    this.renderView.invalidate();
                }
            }
        }
    }

    public final void onDragStart(float x, float y) {
        this.scale = this.getFragment().strokeThickness();
        this.lastPoint.set(x, y);
        this.startPoint.set(-1024, -1024);
        // The last argument is true only when the activity's colorState is 1.
        this.currentStroke = new SubjectPath(this.scale, MainActivity.stickerBlur, this.activity.colorState == 1);
    }

    /**
     * An absent or empty stroke is simply discarded; otherwise its segments are copied into
     * pathPoints and the list is cleared before the stroke is pushed as a ReloadCanvasTask.
     */
    public final void finishStroke() {
        if (this.currentStroke == null || this.currentStroke.segments.size() <= 0) {
            this.currentStroke = null;
        } else {
            SubjectPath subjectPath = this.currentStroke;
            Intrinsics.checkNotNull(subjectPath);
            SubjectPath pathToBeShown = subjectPath;
            ArrayList segments = pathToBeShown.segments;
            pathToBeShown.pathPoints = CollectionsKt.toFloatArray(segments);
            segments.clear();
            SubjectPath subjectPath2 = this.currentStroke;
            Intrinsics.checkNotNull(subjectPath2);
            PathCommand push = this.activity.pushTask(new ReloadCanvasTask(this.activity, subjectPath2), true);
            this.getFragment().updateLayerButtons();
            // pushTask may return a different command; only when it returns a ReloadCanvasTask is
            // the wait indicator shown and the reload launched in the fragment's lifecycle scope.
            if (push instanceof ReloadCanvasTask) {
                ReloadCanvasTask reloadCanvasTask = (ReloadCanvasTask) push;
                this.activity.showPleaseWait(null, null);
                EditionFragment fragment = this.getFragment();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReloadCanvasCoroutine(this, reloadCanvasTask, null));
                reloadCanvasTask.myPath = null;
            }
            this.currentStroke = null;
        }
    }

    /**
     * Returns the cached fragment, or finds the fragment hosting renderView and caches it; throws
     * IllegalStateException if the view has none, and the cast fails if the host is not an
     * EditionFragment.
     */
    public final EditionFragment getFragment() {
        EditionFragment editionFragment = this.fragment;
        if (editionFragment == null) {
            Fragment found = FragmentManager.findFragment(this.renderView);
            if (found == null) {
                RenderView view = this.renderView;
                throw new IllegalStateException("View " + view + " does not have a Fragment set");
            }
            editionFragment = (EditionFragment) found;
            this.fragment = editionFragment;
        } else {
            Intrinsics.checkNotNull(editionFragment);
        }
        return editionFragment;
    }

}
