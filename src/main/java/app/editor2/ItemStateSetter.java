/*
 * Applies one stored step count to a path, then changes its visibility, selectability, stroke
 * width and fill value depending on which of two fixed fill values it holds.
 */
package app.editor2;

import com.pellania.photostostickers.MainActivity;

import app.path.EditablePath;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ItemStateSetter implements Function1 {
    public final int value;

    public ItemStateSetter(int value) {
        this.value = value;
    }

    @Override
    public Object invoke(Object obj) {
        EditablePath path = ((EditablePath)obj);
        List states = MainActivity.savedStates;
        Intrinsics.checkNotNullParameter(path, "path");
        path.strokeSteps = value;
        int fillColor = path.fillColor;
        // For the first fixed value the path is made visible and its fill set to 0. For the second
        // it becomes selectable, gets zero stroke width and fill -1. Any other value gets only
        // fill -1.
        if (fillColor != 1728052992 /*0x66FFFF00*/) {
            if (fillColor != 1728053247 /*0x66FFFFFF*/) {
                path.fillColor = -1;
            } else {
                path.selectable = true;
                path.strokeWidth = 0.0F;
                path.fillColor = -1;
            }
        } else {
            path.visible = true;
            path.fillColor = 0;
        }

        return Unit.INSTANCE;
    }
}
