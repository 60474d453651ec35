/*
 * Coroutine body that draws a whole path of points on a given canvas with round, blurred strokes.
 * Closed paths erase those points through the renderer's clear mode, and open paths paint them
 * opaque black. The stroke width comes from the path's height field and the blur from its width
 * field. The paint's mask filter and xfermode are reset afterwards, because the renderer shares
 * that paint.
 */
package app.editor2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class StrokeDrawContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SubjectPath params;
    public final BlurStrokeRenderer state;
    public final Canvas canvas;

    public StrokeDrawContinuation(SubjectPath params, BlurStrokeRenderer state, Canvas canvas, Continuation completion) {
        super(2, completion);
        this.params = params;
        this.state = state;
        this.canvas = canvas;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StrokeDrawContinuation(this.params, this.state, this.canvas, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        StrokeDrawContinuation continuation = (StrokeDrawContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SubjectPath params = this.params;
        // The stroke width is read from height, and width is passed as the blur amount; keep this
        // pairing when changing SubjectPath.
        float width = params.height;
        BlurStrokeRenderer state = this.state;
        state.updateBlurFilter(width, params.width);
        state.paint.setMaskFilter(state.blurFilter);
        state.paint.setStrokeWidth(width);
        state.paint.setStrokeCap(Paint.Cap.ROUND);
        state.paint.setAntiAlias(true);
        // Clip to the stroke bounds, widened by half the stroke and the blur.
        float padding = width / 2.0f + state.blurRadius;
        RectF bounds = params.bounds;
        // Stroke width 12 and blur radius 4 give padding 10, so bounds (50, 50, 150, 80) clip to
        // (40, 40, 160, 90).
        state.clipRect.set(bounds.left - padding, bounds.top - padding, bounds.right + padding, bounds.bottom + padding);
        // The target canvas comes from the caller, so this can draw on a canvas other than the
        // renderer's source canvas.
        Canvas canvas = this.canvas;
        canvas.save();
        canvas.clipRect(state.clipRect);
        if (params.closed) {
            state.paint.setXfermode(state.clearMode);
            // Each x, y pair in pathPoints becomes a round dot as wide as the stroke, so closely
            // spaced points read as a continuous line.
            canvas.drawPoints(params.pathPoints, state.paint);
            state.paint.setXfermode(null);
        } else {
            state.paint.setARGB(255, 0, 0, 0);
            canvas.drawPoints(params.pathPoints, state.paint);
        }
        state.paint.setMaskFilter(null);
        // Undoes the clip from save above so later drawing on this canvas is not confined.
        canvas.restore();
        return Unit.INSTANCE;
    }
}
