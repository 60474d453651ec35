/*
 * Coroutine body that stamps one round, blurred dot on the renderer's source canvas, either
 * painting it opaque black or erasing it. The blur comes from MainActivity.stickerBlur and the
 * renderer's blur filter. Drawing is clipped to a square around the point. The shared paint's mask
 * filter and xfermode are reset afterwards, so later draws on that paint start plain.
 */
package app.editor2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.graphics.Paint;

import com.pellania.photostostickers.MainActivity;

public final class DrawPointContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BlurStrokeRenderer state;
    /**
     * Used as the stroke width, so the dot's diameter equals this value.
     */
    public final float radius;
    public final int x;
    public final int y;
    public final boolean erase;

    public DrawPointContinuation(BlurStrokeRenderer state, float radius, int x, int y, boolean erase, Continuation completion) {
        super(2, completion);
        this.state = state;
        this.radius = radius;
        this.x = x;
        this.y = y;
        this.erase = erase;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DrawPointContinuation(this.state, this.radius, this.x, this.y, this.erase, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DrawPointContinuation continuation = (DrawPointContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Read from a static field at run time, so a change there affects the next dot drawn.
        float blurRadius = MainActivity.stickerBlur;
        this.state.updateBlurFilter(this.radius, blurRadius);
        this.state.paint.setMaskFilter(this.state.blurFilter);
        this.state.paint.setStrokeWidth(this.radius);
        this.state.paint.setStrokeCap(Paint.Cap.ROUND);
        this.state.paint.setAntiAlias(true);
        // Half the stroke plus the renderer's blur radius: radius 20 with blurRadius 5 gives 15,
        // so the clip is a 30 by 30 square centred on the point.
        float padding = this.radius / 2 + this.state.blurRadius;
        this.state.clipRect.set(this.x - padding, this.y - padding, this.x + padding, this.y + padding);
        // Saved so that restore below removes this clip and the canvas keeps no narrowing between
        // dots.
        this.state.sourceCanvas.save();
        this.state.sourceCanvas.clipRect(this.state.clipRect);
        if (this.erase) {
            // Erasing swaps in the renderer's clear mode. It is set back to null right after, or
            // every later paint with this object would erase too.
            this.state.paint.setXfermode(this.state.clearMode);
            this.state.sourceCanvas.drawPoint(this.x, this.y, this.state.paint);
            this.state.paint.setXfermode(null);
        } else {
            // Full alpha black marks kept area; the blur softens its edge.
            this.state.paint.setARGB(255, 0, 0, 0);
            this.state.sourceCanvas.drawPoint(this.x, this.y, this.state.paint);
        }
        // Cleared so later users of the shared paint, such as ClearAndDrawContinuation, draw
        // without blur.
        this.state.paint.setMaskFilter(null);
        this.state.sourceCanvas.restore();
        return Unit.INSTANCE;
    }
}
