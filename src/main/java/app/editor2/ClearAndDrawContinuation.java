package app.editor2;

import android.graphics.PorterDuff;

/**
 * Replaces the contents of sourceCanvas with maskBitmap.
 */
public final class ClearAndDrawContinuation extends J4.g implements P4.p_2 {
    public final BlurStrokeRenderer state;

    public ClearAndDrawContinuation(BlurStrokeRenderer state, H4.d_2 completion) {
        super(completion);
        this.state = state;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 completion) {
        return new ClearAndDrawContinuation(this.state, completion);
    }

    @Override
    public final Object h(Object scope, Object completion) {
        // Builds a fresh continuation through g and runs its body at once, returning unit.
        ClearAndDrawContinuation continuation = (ClearAndDrawContinuation) g(scope, (H4.d_2) completion);
        E4.s_2 unit = E4.s_2.a;
        continuation.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object result) {
        // The clear must come first: drawBitmap blends with what is already there, so old pixels
        // would show through transparent areas of the mask.
        this.state.sourceCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.state.sourceCanvas.drawBitmap(this.state.maskBitmap, 0.0f, 0.0f, this.state.paint);
        return E4.s_2.a;
    }
}
