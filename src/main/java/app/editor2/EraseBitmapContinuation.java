/*
 * Coroutine body that rebuilds the renderer's source bitmap from a given bitmap placed into scaled
 * bounds, then copies the result into the mask. The source is filled opaque white, the bitmap
 * punches it out where it has alpha, and the existing XOR step inverts that. The mask canvas is
 * then cleared and given an exact copy of the source.
 */
package app.editor2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public final class EraseBitmapContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Rect bounds;
    /**
     * Divisor that converts bounds into source bitmap coordinates; zero would give infinite or NaN
     * coordinates before the int cast.
     */
    public final float scale;
    public final BlurStrokeRenderer state;
    public final Bitmap bitmap;

    public EraseBitmapContinuation(Rect bounds, float scale, BlurStrokeRenderer state, Bitmap bitmap, Continuation completion) {
        super(2, completion);
        this.bounds = bounds;
        this.scale = scale;
        this.state = state;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new EraseBitmapContinuation(this.bounds, this.scale, this.state, this.bitmap, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        EraseBitmapContinuation continuation = (EraseBitmapContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Each edge is divided by scale and truncated: bounds (100, 50, 301, 250) with scale 2
        // give (50, 25, 150, 125).
        Rect srcBounds = new Rect((int) (this.bounds.left / this.scale), (int) (this.bounds.top / this.scale), (int) (this.bounds.right / this.scale), (int) (this.bounds.bottom / this.scale));
        // -1 is 0xFFFFFFFF, opaque white, so every pixel starts fully opaque.
        this.state.sourceCanvas.drawColor(-1);
        Paint pEr = new Paint();
        pEr.setAntiAlias(true);
        pEr.setFilterBitmap(true);
        // DST_OUT removes the white wherever the drawn bitmap has alpha, in proportion to that
        // alpha.
        pEr.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // A null source rectangle draws the whole bitmap, stretched to fill srcBounds.
        this.state.sourceCanvas.drawBitmap(this.bitmap, (Rect) null, srcBounds, pEr);
        pEr.setXfermode(null);
        // Inverted, the source is opaque where the bitmap is: the subject is what is kept.
        this.state.sourceCanvas.drawColor(-1, PorterDuff.Mode.XOR);
        // Cleared first so transparent source pixels also leave the mask transparent.
        this.state.maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.state.maskCanvas.drawBitmap(this.state.sourceBitmap, 0.0f, 0.0f, (Paint) null);
        return Unit.INSTANCE;
    }
}
