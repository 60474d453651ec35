/*
 * A four-argument callback from a colour control. Only when the fourth flag is true does it show
 * the first int as hex in the binding's valueText and forward both ints and the third flag to
 * EditionFragment.applyPathAlpha. A call with that flag false does nothing and returns Unit.
 */
package app.ui.actions;

import app.bindings.CanvasView;
import app.editor2.AppUtils;
import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function4;

public final class SeekBarChangeHandler implements Function4 {
    public final EditionFragment fragment;

    public SeekBarChangeHandler(EditionFragment editionFragment) {
        this.fragment = editionFragment;
    }

    @Override // app.functions.ColorChangeListener
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int intValue = (Integer) obj;
        int intValue2 = (Integer) obj2;
        boolean booleanValue = (Boolean) obj3;
        boolean booleanValue2 = (Boolean) obj4;
        EditionFragment editionFragment = this.fragment;
        Intrinsics.checkNotNullParameter(editionFragment, "this$0");
        if (booleanValue2) {
            CanvasView canvasView = editionFragment.binding;
            // The binding must still exist; a call after it is cleared throws here.
            Intrinsics.checkNotNull(canvasView);
            canvasView.valueText.setText(AppUtils.intToHex(intValue));
            // Note the argument order: the second int comes first and the first int second.
            editionFragment.applyPathAlpha(intValue2, intValue, booleanValue);
        }
        return Unit.INSTANCE;
    }
}
