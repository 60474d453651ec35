/*
 * Jumps a RulerDecimal straight to a given value, stopping any fling or snap first. It converts
 * the value to a scroll offset, moves the ruler there, reports the value and redraws.
 */
package app.ui.listeners;




import android.widget.OverScroller;

import com.pellania.photostostickers.views.RulerDecimal;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RulerFractionRunnable implements Function0 {
    public final float value;
    public final RulerDecimal ruler;

    public RulerFractionRunnable(float f, RulerDecimal rulerDecimal) {
        this.value = f;
        this.ruler = rulerDecimal;
    }

    @Override // callbacks.Action
    public final Object invoke() {
        int i = RulerDecimal.INITIAL_STATE;
        RulerDecimal rulerDecimal = this.ruler;
        Intrinsics.checkNotNullParameter(rulerDecimal, "this$0");
        float f = rulerDecimal.valueScale;
        float f2 = this.value;
        OverScroller scroller = rulerDecimal.scroller;
        Intrinsics.checkNotNull(scroller);
        scroller.forceFinished(true);
        rulerDecimal.flinging = false;
        rulerDecimal.snapping = false;
        // The value is scaled and truncated before startValue is subtracted: 2.57 with valueScale
        // 10 and startValue 0 gives offset 25. The listener still receives 2.57.
        rulerDecimal.scrollX = rulerDecimal.valueToScrollX(((int) (f * f2)) - rulerDecimal.startValue);
        Function2 asyncBlock = rulerDecimal.onVisibleValueChanged;
        if (asyncBlock != null) {
            asyncBlock.invoke(rulerDecimal, f2);
        }
        rulerDecimal.invalidate();
        return Unit.INSTANCE;
    }
}
