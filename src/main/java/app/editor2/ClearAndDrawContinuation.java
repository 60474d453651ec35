/*
 * Coroutine body that erases the renderer's source canvas to full transparency and then copies the
 * renderer's mask bitmap onto it. create builds a fresh instance bound to the same renderer,
 * invoke creates one and runs it at once, and invokeSuspend does all the drawing without
 * suspending.
 */
package app.editor2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.graphics.PorterDuff;

public final class ClearAndDrawContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Renderer whose source canvas, mask bitmap and shared paint are used; it is not copied, so
     * the drawing lands on the caller's live objects.
     */
    public final BlurStrokeRenderer state;

    public ClearAndDrawContinuation(BlurStrokeRenderer state, Continuation completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearAndDrawContinuation(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body synchronously on the caller's thread and returns Unit, never a suspension
        // marker.
        ClearAndDrawContinuation continuation = (ClearAndDrawContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Clearing first means transparent areas of the mask leave nothing of the previous content
        // behind.
        this.state.sourceCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Drawn at the origin with the shared paint, so any mask filter or xfermode still set on
        // that paint also applies to this copy.
        this.state.sourceCanvas.drawBitmap(this.state.maskBitmap, 0.0f, 0.0f, this.state.paint);
        return Unit.INSTANCE;
    }
}
