/*
 * Applies one step of a resize-and-rotate gesture to a path by rebuilding it from an untouched
 * copy. Positions are restored from pathCopy, stretched about the selection's initial rectangle,
 * translated, and rotated about the controller's pivot point, and then the path is rebuilt.
 */
package app.editor;

import app.path.EditablePath;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PathScaleAction implements Function2 {
    public final float scaleX;
    public final float scaleY;
    public final CanvasSelectionState owner;
    public final float translateX;
    public final float translateY;

    public PathScaleAction(float scaleX, float scaleY, CanvasSelectionState controller, float translateX, float translateY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.owner = controller;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        EditablePath path = (EditablePath) first;
        EditablePath pathCopy = (EditablePath) second;
        CanvasSelectionState controller = this.owner;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(pathCopy, "pathCopy");
        // Starting from the copy on every call keeps repeated calls during a drag from compounding
        // earlier scales and moves.
        path.copyPositions(pathCopy);
        path.reversed = pathCopy.reversed;
        SelectorState state = controller.resizeState;
        path.stretchTo(this.scaleX, this.scaleY, state.iniRect, false);
        path.translate(this.translateX, this.translateY, false);
        path.rotation = 0.0F;
        EditablePath.rotateWithFlags(path, state.rotation, controller.pivotPoint, 20);
        // The stored rotation is set from the copy plus the gesture's rotation, not accumulated on
        // the path.
        path.rotation = pathCopy.rotation + state.rotation;
        path.updateGhost();
        // The stroke scales by the mean factor; e.g. scales 1.5 and 0.5 leave the width unchanged.
        path.strokeWidth = (this.scaleX + this.scaleY) / 2.0F * pathCopy.strokeWidth;
        EditablePath.rebuildPath(path, false, 7);
        return Unit.INSTANCE;
    }
}
