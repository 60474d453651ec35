/*
 * Turns touches on the editor canvas into edits and navigation; a GestureDetector and a
 * ScaleGestureDetector both report to this object, and the callbacks that act cast the listener to
 * RenderView and change that view, its CanvasSelectionState and its MainActivity. onDown works out
 * what the finger hit (crop edge, clone start, pending-layer point, transform handle, gradient
 * stop or cutter overlay) and records it as indices and flags. onScroll reads that choice on the
 * first move of a gesture to start the matching edit, then passes every single-pointer move to
 * moveBy. Pinches resize and move the canvas rectangle around the focus, flings slide it with an
 * OverScroller, and taps are split into zoom on double tap and a delayed single-tap task. The
 * flags scrolling, dragging, scaling and ignoreScroll carry state between callbacks, so they rely
 * on the detectors calling down, scroll, scale begin and end, and tap up in order.
 */
package app.editor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.internal.ProgressionUtilKt;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import app.editor2.AppUtils;
import app.editor2.EditionTouchHandler;
import app.editor2.PhotoEntry;
import app.path.EditablePath;
import app.path.FreehandShape;
import app.ui.actions.StickerBaseFragment;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.vac.RenderView;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Implements both detector listener interfaces so that one object sees the taps, scrolls, flings
 * and pinches of a gesture and can share flags between them.
 */
public final class TouchGestureHandler implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Must be a RenderView at run time: onDown, onScroll, onFling, onScale, onScaleBegin and the
     * double-tap path cast it unchecked and would throw ClassCastException otherwise.
     */
    public final GestureCallback listener;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Bound to the main looper, so the delayed single-tap task runs on the UI thread.
     */
    public final Handler handler;
    /**
     * Wall-clock time and position of the previous tap, compared in onSingleTapUp to detect a
     * second tap.
     */
    public long lastTapTime;
    public float lastTapX, lastTapY;
    /**
     * Set in onDown; onSingleTapUp subtracts it to time the single-tap delay.
     */
    public long downTime;
    public float pressX, pressY;
    /**
     * Created once and reused; each single tap posts it wrapped in a new CallbackRunner.
     */
    public final StickerTapTask singleTapRunnable;

    /**
     * Latest scroll position, used by onScaleBegin to release a drag where it stopped.
     */
    public float lastX, lastY;

    /**
     * Makes the start-of-drag setup in onScroll run once per gesture; cleared by the next down or
     * by a pinch that interrupts a drag.
     */
    public boolean scrolling;
    public boolean dragging;
    /**
     * True between onScaleBegin and onScaleEnd; onScroll returns false while it is set, so a pinch
     * never also drags.
     */
    public boolean scaling;
    public boolean tapPending;
    /**
     * Set in onDown so the first onScroll after each down is swallowed and its distances never
     * reach moveBy.
     */
    public boolean ignoreScroll;
    /**
     * Finger span at pinch start; onScale divides the current span by it to get the zoom factor
     * relative to that start.
     */
    public float scaleSpan;
    /**
     * Largest distance on each axis between two taps that still counts as a double tap.
     */
    public final int doubleTapSlop;

    /**
     * Builds both detectors with this object as their listener and installs a TouchListener on
     * targetView; the context also supplies the slop resource.
     */
    public TouchGestureHandler(Context context, View targetView, GestureCallback listener) {
        Intrinsics.checkNotNullParameter(targetView, "targetView");
        Intrinsics.checkNotNullParameter(listener, "listener");

        this.listener = listener;

        Context ctx = context;
        gestureDetector = new GestureDetector(ctx, this);
        scaleDetector = new ScaleGestureDetector(ctx, this);
        handler = new Handler(Looper.getMainLooper());
        singleTapRunnable = new StickerTapTask(this, 0);

        Resources resources = ctx.getResources();
        // Eight handle radii in pixels: for example, a 12 px radius gives a 96 px double-tap box
        // on each axis.
        doubleTapSlop = 8 * resources.getDimensionPixelSize(R.dimen.drag_handle_radius);

        targetView.setOnTouchListener(new TouchListener(this, 0));
    }

    /**
     * Resets per-gesture flags, then hit-tests the touch and records what was hit so that onScroll
     * knows which edit the drag drives. It always returns true, so the down counts as consumed.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        scrolling = false;
        ignoreScroll = true;
        downTime = System.currentTimeMillis();
        tapPending = true;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        RenderView rv = (RenderView) listener;
        boolean z = false;
        // Outside crop mode this clears pendingRefresh; onScaleBegin raises it again if the press
        // turns into a pinch.
        MainActivity.pendingRefresh = MainActivity.cropMode;
        // Crop mode: the press grabs an edge midpoint of the crop rectangle when it lies within
        // the dpToPx(20) radius of it. The checks run top, left, right, bottom and the first match
        // wins, so where radii overlap on a small rectangle the earlier edge is taken; 0 means no
        // edge.
        if (MainActivity.cropMode) {
            int i = AppUtils.dpToPx(20, rv.getActivity());
            RectF rectF = rv.cropRect;
            float centerX = rectF.centerX();
            float f = rectF.top;
            if (RenderView.distance(x, y, centerX, f) <= i) {
                rv.cropHandle = 1;
            } else {
                float f2 = rectF.left;
                float centerY = rectF.centerY();
                if (RenderView.distance(x, y, f2, centerY) <= i) {
                    rv.cropHandle = 2;
                } else {
                    float f3 = rectF.right;
                    float centerY2 = rectF.centerY();
                    if (RenderView.distance(x, y, f3, centerY2) <= i) {
                        rv.cropHandle = 3;
                    } else {
                        float centerX2 = rectF.centerX();
                        float f4 = rectF.bottom;
                        if (RenderView.distance(x, y, centerX2, f4) <= i) {
                            rv.cropHandle = 4;
                        } else {
                            rv.cropHandle = 0;
                        }
                    }
                }
            }
            if (rv.cropHandle != 0) {
                // Only a grabbed edge recolors the outline, using a fixed color constant.
                rv.setOutlineColor(-16711681);
            }
        } else {
            // Clone mode: store the start point, allow editing only while shortcuts are shown and
            // cloning is active, and let computeBg2UnitRect fill the handler's bounds.
            if (rv.getActivity().isCloning()) {
                EditionTouchHandler editionTouchHandler = rv.colorActions;
                if (editionTouchHandler != null) {
                    editionTouchHandler.lastPoint.set(x, y);
                    MainActivity mainActivity = editionTouchHandler.activity;
                    if (mainActivity.showShortcuts && mainActivity.isCloning()) {
                        z = true;
                    }
                    editionTouchHandler.canEdit = z;
                    mainActivity.computeBg2UnitRect(editionTouchHandler.bounds);
                } else {
                    // A null colorActions ends the press with
                    // UninitializedPropertyAccessException.
                    Intrinsics.throwUninitializedPropertyAccessException("colorActions");
                    throw null;
                }
            } else {
                if (rv.getActivity().drawingWithFinger) {
                    rv.moveCounter = 0;
                }
                // Clear all three selection indices; at most one of the hit tests below sets one
                // of them again.
                rv.getCa().activeIndex = -1;
                rv.getCa().handleType = -1;
                rv.getCa().lastTouchedIndex = -1;
                rv.scrollStarted = false;
                boolean z2 = false;
                // Overlay test: while drawing with a finger, any press counts as touching the
                // overlay; otherwise only an active overlay can be hit.
                if (!rv.getActivity().drawingWithFinger) {
                    if (rv.getActivity().overlayLayer != null) {
                        CutterState cutterState = rv.getActivity().overlayLayer;
                        Intrinsics.checkNotNull(cutterState);
                        if (cutterState.active) {
                            CutterState cutterState2 = rv.getActivity().overlayLayer;
                            Intrinsics.checkNotNull(cutterState2);
                            RectF rectF2 = cutterState2.bounds;
                            float f5 = rectF2.left;
                            float f6 = cutterState2.pivotX;
                            float f7 = rectF2.top;
                            float f8 = f5 + f6;
                            float f9 = f7 + cutterState2.pivotY;
                            Point point = cutterState2.viewCenter;
                            point.set((int) x, (int) y);
                            // Rotate the touch point around the pivot into the overlay's unrotated frame
                            float f10 = -cutterState2.rotation;
                            float f11 = point.x - f8;
                            float f12 = point.y - f9;
                            // Adding the rotation to the angle while keeping the radius turns the
                            // point about the pivot. For example, a point 10 px right of the pivot
                            // with rotation π/2 ends up 10 px below it.
                            float atan2 = ((float) Math.atan2(f12, f11)) - f10;
                            float hypot = (float) Math.hypot(f11, f12);
                            float cos = ((float) Math.cos(atan2)) * hypot;
                            float sin = ((float) Math.sin(atan2)) * hypot;
                            point.x = (int) (f8 + cos);
                            point.y = (int) (f9 + sin);
                            // The HitChecker built on the overlay tests three positions in turn:
                            // the anchor point inside the bounds, the handle refreshed by
                            // updateHandlePosition, and the end point.
                            HitChecker hitChecker = new HitChecker(cutterState2, 0);
                            float f13 = rectF2.left;
                            float f14 = cutterState2.anchorX;
                            // Anchor fractions scale the bounds: with left 100, width 200 and
                            // anchorX 0.5, the anchor x is 200.
                            float width = (rectF2.width() * f14) + f13;
                            float f15 = rectF2.top;
                            float f16 = cutterState2.anchorY;
                            float height = (rectF2.height() * f16) + f15;
                            Object h2 = hitChecker.invoke(width, height);
                            cutterState2.flipped = ((Boolean) h2).booleanValue();
                            cutterState2.updateHandlePosition();
                            Object h3 = hitChecker.invoke(cutterState2.handleX, cutterState2.handleY);
                            cutterState2.mirrored = ((Boolean) h3).booleanValue();
                            Object h4 = hitChecker.invoke(cutterState2.endX, cutterState2.endY);
                            cutterState2.moving = ((Boolean) h4).booleanValue();
                            boolean z3 = cutterState2.mirrored;
                            // A hit on the handle or the end point outranks the anchor, so flipped
                            // stays true only when neither was hit.
                            if (z3 || cutterState2.moving) {
                                cutterState2.flipped = false;
                            }
                            z2 = cutterState2.flipped || z3 || cutterState2.moving;
                        }
                    }
                } else {
                    z2 = true;
                }
                rv.overlayTouched = z2;
                // Without an overlay hit, the selection mode picks the test: gradient stops when
                // isDirty, transform handles when isTransforming, otherwise points of the pending
                // layer.
                if (!z2) {
                    if (rv.getCa().isDirty) {
                        EditablePath path = rv.getFragment().getPrimaryPath();
                        CanvasSelectionState ca = rv.getCa();
                        GradientSpec gradientSpec = rv.getFragment().getActiveColorSet();
                        PointF pt = new PointF(x, y);
                        RectF dstRectF = rv.getActivity().canvasRect;
                        RectF uRectF = path.getChildBounds();
                        float f17 = path.rotation;
                        Intrinsics.checkNotNullParameter(dstRectF, "dstRectF");
                        Intrinsics.checkNotNullParameter(uRectF, "uRectF");
                        // Stop points come back as a flat x,y array compared with the raw touch
                        // point; the array needs at least one pair.
                        float[] points = gradientSpec.computeStopPoints(f17, dstRectF, uRectF);
                        int stopCount = points.length / 2;
                        HitChecker hitChecker2 = new HitChecker(pt, 1);
                        int i3 = stopCount - 1;
                        int i2 = 1;
                        // Inner stops 1 to stopCount-2 are tried first, and the first hit wins.
                        // With 4 stops, the loop tests stops 1 and 2, then the last stop (index 3,
                        // kept from i3's start value), and finally stop 0; a miss everywhere
                        // stores -1.
                        while (true) {
                            if (i2 >= stopCount - 1) {
                                // Inner stops missed: try the last stop, then the first one
                                Object h5 = hitChecker2.invoke(points[points.length - 2], points[points.length - 1]);
                                if (!((Boolean) h5).booleanValue()) {
                                    Object h6 = hitChecker2.invoke(points[0], points[1]);
                                    i3 = ((Boolean) h6).booleanValue() ? 0 : -1;
                                }
                                break;
                            }
                            int i4 = i2 * 2;
                            Object h7 = hitChecker2.invoke(points[i4], points[i4 + 1]);
                            if (((Boolean) h7).booleanValue()) {
                                i3 = i2;
                                break;
                            }
                            i2++;
                        }
                        ca.lastTouchedIndex = i3;
                    } else if (rv.getCa().isTransforming) {
                        CanvasSelectionState ca = rv.getCa();
                        float[] handles = rv.getCa().computeHandlePoints();
                        // last is the largest even index in the array, or -1 when the array is
                        // empty, so an empty handle array skips the loop and leaves -1.
                        int last = ProgressionUtilKt.getProgressionLastElement(0, handles.length - 1, 2);
                        int index = -1;
                        if (last >= 0) {
                            int i2 = 0;
                            while (true) {
                                float hx = handles[i2];
                                float hy = handles[i2 + 1];
                                float dx = Math.abs(hx - x);
                                float dy = Math.abs(hy - y);
                                float tolerance = MainActivity.touchTolerance;
                                // The box test is per axis. The first handle hit is kept, except
                                // that handle 8 (float index 16) replaces an earlier hit, so with
                                // 9 handles a touch near both handle 2 and handle 8 selects handle
                                // 8.
                                if (dx < tolerance && dy < tolerance && (index == -1 || i2 == 16)) {
                                    index = i2 / 2;
                                }
                                if (i2 == last) {
                                    break;
                                }
                                i2 += 2;
                            }
                        }
                        ca.handleType = index;
                    } else {
                        CanvasSelectionState ca = rv.getCa();
                        MainActivity mainActivity = rv.getCa().activity;
                        RectF canvasRect = mainActivity.canvasRect;
                        // Pending-layer points are held in units of the canvas's shorter side,
                        // measured from its top-left. The touch is shifted here and each point is
                        // scaled by min below: on an 800x600 canvas, the point (0.5, 0.5) sits 300
                        // px right of and below the canvas corner.
                        float localX = x - canvasRect.left;
                        float localY = y - canvasRect.top;
                        EditablePath pending = mainActivity.pendingLayer;
                        int index;
                        // -2: center handle, -3: resize handle, otherwise the touched point index or -1
                        hit: {
                            // Only a pending layer that is not a closed FreehandShape is tested.
                            // The bounding-box center is tried first, then each point in order,
                            // then the corner resize handle if showCornerHandles is on.
                            if (pending != null && (!pending.closed || !(pending instanceof FreehandShape))) {
                                float min = Math.min(canvasRect.width(), canvasRect.height());
                                RectF centerBox = pending.boundingBox;
                                float cx = centerBox.centerX() * min;
                                float cy = centerBox.centerY() * min;
                                float dx = Math.abs(localX - cx);
                                float dy = Math.abs(localY - cy);
                                float tolerance = MainActivity.touchTolerance;
                                if (dx < tolerance && dy < tolerance) {
                                    index = -2;
                                } else {
                                    int count = pending.getPointCount();
                                    for (index = 0; index < count; index++) {
                                        PointF point = pending.getPoint(index);
                                        float px = point.x * min;
                                        float py = point.y * min;
                                        float pdx = Math.abs(localX - px);
                                        float pdy = Math.abs(localY - py);
                                        float pointTolerance = MainActivity.touchTolerance;
                                        if (pdx < pointTolerance && pdy < pointTolerance) {
                                            // Leaving the labeled block keeps index at the
                                            // matching point, so the first point within tolerance
                                            // wins over later ones.
                                            break hit;
                                        }
                                    }
                                    if (EditablePath.showCornerHandles) {
                                        PointF handle = pending.resizeHandle;
                                        pending.getCornerPoint(handle);
                                        float px = handle.x * min;
                                        float py = handle.y * min;
                                        float pdx = Math.abs(localX - px);
                                        float pdy = Math.abs(localY - py);
                                        float pointTolerance = MainActivity.touchTolerance;
                                        if (pdx < pointTolerance && pdy < pointTolerance) {
                                            index = -3;
                                        } else {
                                            index = -1;
                                        }
                                    } else {
                                        index = -1;
                                    }
                                }
                            } else {
                                index = -1;
                            }
                        }
                        ca.activeIndex = index;
                    }
                }
                // The branches follow a fixed priority: pending-layer target (a point, -2 or -3),
                // transform handle, gradient stop, overlay. For a pending-layer target, its
                // position in canvas pixels seeds the touch-down, anchor and last-touch points.
                if (rv.getCa().activeIndex != -1) {
                    EditablePath editablePath = rv.getActivity().pendingLayer;
                    Intrinsics.checkNotNull(editablePath);
                    PointF point2 = editablePath.getPoint(rv.getCa().activeIndex);
                    float min = Math.min(rv.getActivity().canvasRect.width(), rv.getActivity().canvasRect.height());
                    float f18 = point2.x * min;
                    float f19 = point2.y * min;
                    rv.getCa().touchDownPoint.set(f18, f19);
                    rv.getCa().anchorPoint.set(f18, f19);
                    rv.getCa().lastTouchPoint.set(f18, f19);
                    // Resize handle: a fresh copy of the layer replaces outlinePath after the old
                    // one is cleared. The scaled box is stored as both currRect and iniRect, so
                    // iniRect holds the box as it was when the resize began. Handles are hidden,
                    // and the rotation of the layer and of each child is saved.
                    if (rv.getCa().activeIndex == -3) {
                        EditablePath editablePath2 = rv.getActivity().pendingLayer;
                        Intrinsics.checkNotNull(editablePath2);
                        EditablePath editablePath3 = editablePath2.outlinePath;
                        if (editablePath3 != null) {
                            editablePath3.clearAll();
                        }
                        editablePath2.outlinePath = editablePath2.createCopy(true);
                        EditablePath editablePath4 = rv.getActivity().pendingLayer;
                        Intrinsics.checkNotNull(editablePath4);
                        EditablePath.computeScaledBox(editablePath4, rv.getActivity().canvasRect, rv.getCa().resizeState.currRect, true, 8);
                        rv.getCa().resizeState.iniRect.set(rv.getCa().resizeState.currRect);
                        rv.setHandlesVisible(false);
                        EditablePath editablePath5 = rv.getActivity().pendingLayer;
                        Intrinsics.checkNotNull(editablePath5);
                        editablePath5.saveRotation();
                        EditablePath editablePath6 = rv.getActivity().pendingLayer;
                        Intrinsics.checkNotNull(editablePath6);
                        for (EditablePath child : (ArrayList<EditablePath>) editablePath6.children) {
                            child.saveRotation();
                        }
                    }
                    EditablePath.dimHandles = true;
                    rv.getActivity().getClass();
                } else if (rv.getCa().handleType != -1) {
                    rv.getCa().initHandleOffsets();
                    rv.getActivity().getClass();
                } else if (rv.getCa().lastTouchedIndex != -1) {
                    EditablePath path2 = rv.getFragment().getPrimaryPath();
                    GradientSpec gradientSpec2 = rv.getFragment().getActiveColorSet();
                    RectF dstRectF2 = rv.getActivity().canvasRect;
                    RectF uRectF2 = path2.getChildBounds();
                    float f20 = path2.rotation;
                    float[] stopPts = gradientSpec2.computeStopPoints(f20, dstRectF2, uRectF2);
                    // Unlike the hit test, the chosen stop is stored relative to the canvas
                    // top-left, matching the pending-layer branch above.
                    float f21 = stopPts[rv.getCa().lastTouchedIndex * 2] - rv.getActivity().canvasRect.left;
                    float f22 = stopPts[(rv.getCa().lastTouchedIndex * 2) + 1] - rv.getActivity().canvasRect.top;
                    rv.getCa().anchorPoint.set(f21, f22);
                    rv.getCa().touchDownPoint.set(f21, f22);
                    rv.getCa().lastTouchPoint.set(f21, f22);
                    rv.getActivity().getClass();
                } else if (rv.overlayTouched) {
                    // With finger drawing, the overlay flag is set even when no overlay exists; in
                    // that case the flag is cleared and onDown returns early, skipping the redraw.
                    if (rv.getActivity().overlayLayer == null) {
                        rv.overlayTouched = false;
                        return true;
                    }
                    // Finger drawing moves the overlay's top-left corner to the touch and clears
                    // mirrored and moving.
                    if (rv.getActivity().drawingWithFinger) {
                        CutterState cutterState3 = rv.getActivity().overlayLayer;
                        Intrinsics.checkNotNull(cutterState3);
                        cutterState3.mirrored = false;
                        CutterState cutterState4 = rv.getActivity().overlayLayer;
                        Intrinsics.checkNotNull(cutterState4);
                        cutterState4.moving = false;
                        rv.overlayTouched = true;
                        CutterState cutterState5 = rv.getActivity().overlayLayer;
                        Intrinsics.checkNotNull(cutterState5);
                        cutterState5.bounds.offsetTo(x, y);
                    }
                    PhotoEntry photoEntry = rv.getActivity().bg2;
                    // pointOffsetRect is the canvas rectangle when bg2 is set, and the unit square
                    // otherwise.
                    RectF rectF3 = rv.pointOffsetRect;
                    if (photoEntry != null) {
                        rectF3.set(rv.getActivity().canvasRect);
                    } else {
                        rectF3.set(0.0f, 0.0f, 1.0f, 1.0f);
                    }
                    CutterState cutterState6 = rv.getActivity().overlayLayer;
                    Intrinsics.checkNotNull(cutterState6);
                    float f23 = cutterState6.bounds.left;
                    CutterState cutterState7 = rv.getActivity().overlayLayer;
                    Intrinsics.checkNotNull(cutterState7);
                    float f24 = f23 + cutterState7.pivotX;
                    CutterState cutterState8 = rv.getActivity().overlayLayer;
                    Intrinsics.checkNotNull(cutterState8);
                    float f25 = cutterState8.bounds.top;
                    CutterState cutterState9 = rv.getActivity().overlayLayer;
                    Intrinsics.checkNotNull(cutterState9);
                    float f26 = f25 + cutterState9.pivotY;
                    // All three reference points start at the overlay pivot: bounds top-left plus
                    // the pivot offsets.
                    rv.getCa().touchDownPoint.set(f24, f26);
                    rv.getCa().anchorPoint.set(f24, f26);
                    rv.getCa().lastTouchPoint.set(f24, f26);
                    rv.syncLastTouchPoint();
                    EditablePath editablePath7 = rv.getActivity().activeLayer;
                    Intrinsics.checkNotNull(editablePath7);
                    // activeLayer must be non-null here, or checkNotNull throws.
                    rv.committedPointCount = editablePath7.getPointCount();
                    rv.stepCounter = 0;
                }
                rv.invalidate();
            }
        }
        return true;
    }

    /**
     * A fling pans the canvas only when cloning is off and nothing is selected; otherwise it does
     * nothing and still reports true.
     */
    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(motionEvent2, "motionEvent1");
        RenderView rv = (RenderView) listener;
        if (!rv.getActivity().isCloning() && rv.getCa().activeIndex == -1 && !rv.overlayTouched && rv.getCa().handleType == -1 && rv.getCa().lastTouchedIndex == -1 && !rv.getCa().isTransforming) {
            OverScroller overScroller = rv.scroller;
            if (overScroller != null) {
                // Stopping a running fling first means the new fling replaces it rather than
                // competing with it.
                overScroller.forceFinished(true);
                OverScroller overScroller2 = rv.scroller;
                if (overScroller2 != null) {
                    // The top-left may travel only within bounds that keep edgeMargin pixels of
                    // canvas on screen. For example, a 1000 px wide canvas in an 800 px view with
                    // edgeMargin 50 ranges from x -950 to 750.
                    overScroller2.fling((int) rv.getActivity().canvasRect.left, (int) rv.getActivity().canvasRect.top,
                            (int) velocityX, (int) velocityY,
                            -(int) (rv.getActivity().canvasRect.width() - rv.edgeMargin), rv.getWidth() - rv.edgeMargin,
                            -(int) (rv.getActivity().canvasRect.height() - rv.edgeMargin), rv.getHeight() - rv.edgeMargin);
                    rv.postInvalidateOnAnimation();
                    return true;
                }
                // A null scroller ends in UninitializedPropertyAccessException.
                Intrinsics.throwUninitializedPropertyAccessException("scroller");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("scroller");
            throw null;
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        motionEvent.getX();
        motionEvent.getY();
        listener.getClass();
    }

    /**
     * Zooms the canvas around the pinch focus. The factor since onScaleBegin, times the scale
     * saved there, gives the new scale. The base rectangle is resized by that scale, and its
     * top-left is placed so that the canvas point under the fingers at pinch start stays under the
     * focus.
     */
    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "scaleGestureDetector");
        float scaleFactor = scaleGestureDetector.getCurrentSpan() / scaleSpan;
        float focusX = scaleGestureDetector.getFocusX();
        float focusY = scaleGestureDetector.getFocusY();
        RenderView rv = (RenderView) listener;
        float scale = scaleFactor * rv.getCa().lastScaleY;
        RectF rectF = rv.baseRect;
        float width = rectF.width() * scale;
        float height = rectF.height() * scale;
        // scaleFocusX and scaleFocusY are the pinch start point in unscaled canvas units. For
        // example, base width 500, saved scale 2 and span 200 growing to 300 give scale 3 and
        // width 1500; with scaleFocusX 100 and focus x 400, the left edge lands at 400 - 300 =
        // 100.
        float f2 = rv.scaleFocusX * scale;
        float f3 = rv.scaleFocusY * scale;
        float f4 = focusX - f2;
        float f5 = focusY - f3;
        MainActivity activity = rv.getActivity();
        Intrinsics.checkNotNullParameter(activity, "context");
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // 20 dp in pixels, for example 40 px at density 2.
        int margin = (int) (20.0f * displayMetrics.density);
        int width2 = rv.getWidth() - margin;
        int height2 = rv.getHeight() - margin;
        // Keep at least the margin of the canvas visible on every side
        float f6 = -((int) width - margin);
        // The left edge is clamped between -(width - margin) and viewWidth - margin, and the top
        // likewise; width is truncated to int first.
        if (f4 < f6) {
            f4 = f6;
        } else if (f4 > width2) {
            f4 = width2;
        }
        float f7 = -((int) height - margin);
        if (f5 < f7) {
            f5 = f7;
        } else if (f5 > height2) {
            f5 = height2;
        }
        // Clamping moves the rectangle but never resizes it, so lastScaleX comes out equal to the
        // new scale.
        rv.getActivity().canvasRect.set(f4, f5, width + f4, height + f5);
        rv.getCa().lastScaleX = rv.getActivity().canvasRect.width() / rectF.width();
        // The scale callback and the handle size follow the new scale before the redraw and the
        // background rectangle refresh.
        kotlin.jvm.functions.Function0 action = rv.getOnScaleFactorUpdated();
        if (action != null) {
            action.invoke();
        }
        rv.updateHandleScale();
        rv.invalidate();
        MainActivity.Companion.refreshBackgroundRects(rv.getActivity());
        rv.getActivity().getClass();
        return true;
    }

    /**
     * Starts a pinch: any running drag is first released at its last position, the selections are
     * cleared, and the current scale and focus are frozen as the baseline for onScale.
     */
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "scaleGestureDetector");
        if (dragging) {
            dragging = false;
            scrolling = false;
            ((RenderView) listener).onRelease(lastX, lastY);
        }
        scaling = true;
        scaleSpan = scaleGestureDetector.getCurrentSpan();
        float focusX = scaleGestureDetector.getFocusX();
        float focusY = scaleGestureDetector.getFocusY();
        RenderView rv = (RenderView) listener;
        // lastScaleY holds the scale at pinch start; onScale multiplies each factor against it,
        // not against the changing lastScaleX.
        rv.getCa().lastScaleY = rv.getCa().lastScaleX;
        rv.abortAnimations();
        rv.overlayTouched = false;
        rv.getCa().activeIndex = -1;
        rv.getCa().handleType = -1;
        // The focus offset from the canvas corner is divided by the scale to get unscaled units:
        // focus 400, left 100 and scale 3 give 100.
        rv.scaleFocusX = (focusX - rv.getActivity().canvasRect.left) / rv.getCa().lastScaleX;
        rv.scaleFocusY = (focusY - rv.getActivity().canvasRect.top) / rv.getCa().lastScaleX;
        EditionTouchHandler editionTouchHandler = rv.colorActions;
        if (editionTouchHandler != null) {
            editionTouchHandler.canEdit = false;
            // This flag lasts until the next onDown resets it to cropMode.
            MainActivity.pendingRefresh = true;
            return true;
        }
        Intrinsics.throwUninitializedPropertyAccessException("colorActions");
        throw null;
    }

    /**
     * Clearing scaling is the only effect here; it lets onScroll act on single-finger moves again.
     */
    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "scaleGestureDetector");
        scaling = false;
        scaleGestureDetector.getCurrentSpan();
        scaleGestureDetector.getFocusX();
        scaleGestureDetector.getFocusY();
        listener.getClass();
    }

    /**
     * Drives single-finger drags: the first move of a gesture starts the edit chosen in onDown,
     * and every single-pointer move goes to moveBy.
     */
    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        Intrinsics.checkNotNullParameter(motionEvent2, "motionEvent1");
        if (ignoreScroll) {
            ignoreScroll = false;
            return true;
        }
        if (scaling) {
            return false;
        }
        // Scrolls with more than one pointer still update lastX and lastY but move nothing.
        boolean z = motionEvent2.getPointerCount() == 1;
        lastX = motionEvent2.getX();
        float y = motionEvent2.getY();
        lastY = y;
        if (z) {
            if (!scrolling) {
                scrolling = true;
                dragging = true;
                float floatValue = lastX;
                RenderView rv = (RenderView) listener;
                // The start-of-drag setup runs only under an EditionFragment; the move itself is
                // applied either way.
                if (rv.getActivity().currentFragment instanceof EditionFragment) {
                    if (rv.getActivity().isCloning()) {
                        if (rv.getActivity().isVerticalToolbarVisible()) {
                            rv.getFragment().setColorPickerVisible(false);
                        }
                        EditionTouchHandler editionTouchHandler = rv.colorActions;
                        if (editionTouchHandler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("colorActions");
                            throw null;
                        }
                        editionTouchHandler.onDragStart(floatValue, y);
                    } else {
                        rv.scrollStarted = true;
                        rv.abortAnimations();
                        rv.getActivity().getClass();
                        // Transform mode: after beginTransform, the start position is kept in
                        // pendingRotation and lastDeltaX, and the redo list is handed to
                        // clearTasks before the edit starts.
                        if (rv.getCa().isTransforming) {
                            StickerBaseFragment currentFragment = rv.getActivity().currentFragment;
                            EditionFragment editionFragment = currentFragment instanceof EditionFragment ? (EditionFragment) currentFragment : null;
                            if (editionFragment != null) {
                                editionFragment.hidePathsPicker();
                            }
                            CanvasSelectionState ca = rv.getCa();
                            ca.beginTransform();
                            ca.pendingRotation = floatValue;
                            ca.lastDeltaX = y;
                            MainActivity activity = rv.getActivity();
                            ArrayList arrayList = rv.getActivity().redoActions;
                            activity.getClass();
                            MainActivity.Companion.clearTasks(arrayList);
                        } else if (rv.getCa().activeIndex != -1) {
                            EditablePath editablePath = rv.getActivity().pendingLayer;
                            Intrinsics.checkNotNull(editablePath);
                            PointF point = editablePath.getPoint(rv.getCa().activeIndex);
                            EditablePath editablePath2 = rv.getActivity().pendingLayer;
                            Intrinsics.checkNotNull(editablePath2);
                            int activeIndex = rv.getCa().activeIndex;
                            // isEditing is true only when the dragged point is the first or last
                            // of the pending layer, such as index 0 or 4 of five points.
                            rv.isEditing = activeIndex == 0 || activeIndex == editablePath2.getPointCount() - 1;
                            EditablePath editablePath3 = rv.getActivity().pendingLayer;
                            Intrinsics.checkNotNull(editablePath3);
                            editablePath3.dragStart.set(point);
                            MainActivity activity = rv.getActivity();
                            ArrayList arrayList = rv.getActivity().redoActions;
                            activity.getClass();
                            MainActivity.Companion.clearTasks(arrayList);
                        } else if (rv.getCa().handleType == -1) {
                            if (rv.overlayTouched) {
                                CutterState cutterState = rv.getActivity().overlayLayer;
                                Intrinsics.checkNotNull(cutterState);
                                cutterState.scaleFactor = floatValue;
                                cutterState.tempX = y;
                                cutterState.offsetX = cutterState.rotation;
                                RectF bounds = cutterState.bounds;
                                float f6 = floatValue - bounds.left;
                                // This is the angle from the bounds' top-left to the touch with y
                                // flipped, so a touch straight above gives +π/2.
                                cutterState.offsetY = (float) Math.atan2(bounds.top - y, f6);
                            }
                        } else {
                            MainActivity activity2 = rv.getActivity();
                            ArrayList arrayList2 = rv.getActivity().redoActions;
                            activity2.getClass();
                            MainActivity.Companion.clearTasks(arrayList2);
                        }
                        // The layer buttons refresh once per drag start, after whichever branch
                        // ran.
                        rv.getFragment().updateLayerButtons();
                    }
                }
            }
            ((RenderView) listener).moveBy(-distanceX, -distanceY);
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
    }

    /**
     * Tells taps apart by its own timing: a tap within 250 ms and doubleTapSlop of the previous
     * one zooms at once, and any other tap schedules singleTapRunnable.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");

        // Çift tıklama kontrolü
        float deltaTime = (System.currentTimeMillis() - lastTapTime) / 1000f;
        float dx = Math.abs(motionEvent.getX() - lastTapX);
        float dy = Math.abs(motionEvent.getY() - lastTapY);

        // For example, a second tap 180 ms and 40 px after the first, with a 96 px slop, counts as
        // a double tap.
        if (deltaTime < 0.25f && dx < doubleTapSlop && dy < doubleTapSlop) {
            // Çift tıklama algılandı
            motionEvent.getX();
            motionEvent.getY();

            RenderView listener = (RenderView) this.listener;
            listener.abortAnimations();
            listener.animateZoom(motionEvent.getX(), motionEvent.getY(), 0.25f);

            // The second tap is recorded as well, so a third quick tap in the same spot counts as
            // another double tap.
            lastTapX = motionEvent.getX();
            lastTapY = motionEvent.getY();
            lastTapTime = System.currentTimeMillis();
            return true;
        }

        // Tekil tıklama gecikmeli işlemi
        long eventTime = System.currentTimeMillis() - downTime;
        tapPending = false;
        pressX = motionEvent.getX();
        pressY = motionEvent.getY();

        // The delay is measured from the press, so the task runs about 200 ms after the finger
        // went down. A 60 ms tap waits 140 ms, and a press longer than 200 ms gives a negative
        // delay, which Handler treats as zero.
        handler.postDelayed(new CallbackRunner(singleTapRunnable, 0), 200 - eventTime);

        lastTapX = motionEvent.getX();
        lastTapY = motionEvent.getY();
        lastTapTime = System.currentTimeMillis();
        return true;
    }

}
