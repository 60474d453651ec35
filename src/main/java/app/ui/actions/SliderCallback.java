/*
 * Two-argument callbacks for the edition screen. Mode 0 handles an alpha ruler and any other mode
 * handles a tap on a path. The tap either toggles highlighting, when the canvas controller's
 * deferUpdate is set, or hides the paths picker and passes the path to onPathTouched. Both tap
 * branches end with a canvas redraw.
 */
package app.ui.actions;

import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.views.RulerDecimal;

import app.path.EditablePath;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SliderCallback implements Function2 {

    public final int mode;
    public final EditionFragment fragment;

    public SliderCallback(EditionFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        EditionFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                return onAlphaChanged((RulerDecimal) first, (Float) second, fragment, unit);
            }
            default: {
                return onPathTapped((EditablePath) first, (Boolean) second, fragment, unit);
            }
        }
    }

    /**
     * The ruler float is truncated toward zero before it is set as alpha, so 128.9 sets 128.
     */
    private Unit onAlphaChanged(RulerDecimal ruler, float value, EditionFragment editionFragment, Unit unit) {
        Intrinsics.checkNotNullParameter(editionFragment, "this$0");
        Intrinsics.checkNotNullParameter(ruler, "<unused var>");
        editionFragment.setImageAlpha((int) value);
        return unit;
    }

    private Unit onPathTapped(EditablePath path, boolean flag, EditionFragment editionFragment, Unit unit) {
        Intrinsics.checkNotNullParameter(editionFragment, "this$0");
        Intrinsics.checkNotNullParameter(path, "path");
        // While deferUpdate is set, a tap toggles the path's highlight, refreshes the toolbar and
        // hides the handles without notifying the controller.
        if (editionFragment.getCanvasController().deferUpdate) {
            path.setHighlighted(!path.highlighted);
            editionFragment.updateToolbarState();
            editionFragment.getCanvasView().setHandlesVisible(false);
        } else {
            editionFragment.hidePathsPicker();
            // The flag is inverted before it reaches onPathTouched: a true flag passes false.
            editionFragment.getCanvasController().onPathTouched(path, !flag);
            editionFragment.getCanvasView().setHandlesVisible(true);
        }
        editionFragment.getCanvasView().invalidate();
        return unit;
    }
}
