/*
 * Keeps the set of selected canvas paths and the rotatable box around them, and turns handle drags
 * into new box positions, sizes and angles. Boxes in resizeState are kept in canvas units, where 1
 * is the shorter side of canvasRect. updateSelection(true) or startResize fill selectedPaths,
 * iniRect, currRect and rotation. computeHandlePoints maps currRect to screen handles, and
 * initHandleOffsets snapshots one handle before applyResize runs on each move. updatePathTransform
 * then scales every path from iniRect to currRect. Layer order, grouping, cloning and flips also
 * work on activity.layers, and flips push undo tasks.
 */
package app.editor

import android.graphics.PointF
import android.graphics.RectF
import app.edition.history.AddPathCommand
import app.edition.history.AlignCommand
import app.edition.history.PathCommand
import app.edition.history.RectResizeTask
import app.edition.history.ResizeTask
import app.edition.history.ShapeSwapTask
import app.edition.history.TaskGroup
import app.editor2.center
import app.editor2.centerInto
import app.editor2.resetRect
import app.editor2.rotate
import app.editor2.rotateTo
import app.path.EditableBezierPath
import app.path.EditablePath
import app.path.TextPath
import app.editor.PathScaleAction as PathTransformAction
import app.pathops.PathUtils
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment
import com.pellania.photostostickers.vac.RenderView
import kotlin.math.atan2
import kotlin.math.min

class CanvasSelectionState(@JvmField val activity: MainActivity, @JvmField val renderView: RenderView)
{
    /**
     * Paths the box moves. startResize, selectGroup, setSelectionBounds and fitSelectionToBounds
     * fill it. updateSelection(true) seeds it with pendingLayer and its children only when it is
     * empty, and updateSelection(false) empties it.
     */
    @JvmField
    val selectedPaths = ArrayList<EditablePath>()
    /**
     * iniRect is the measured bounds at selection time and currRect is the live box, both in
     * canvas units (computeHandlePoints multiplies them by the shorter canvas side).
     */
    @JvmField
    val resizeState = SelectorState(0f, RectF(), RectF())

    /**
     * updateSelection copies force into this and startResize sets it. selectAll and
     * clearEditedPath only drop the selection while it is true.
     */
    @JvmField
    var isTransforming = false
    /**
     * Picks the branch in applyResize: 0 to 6 move edges or corners, 7 resizes with the aspect
     * ratio kept, 8 moves the whole box, and any other value rotates. It also indexes the pairs in
     * computeHandlePoints. startResize and flip set it to 0 only for initHandleOffsets.
     */
    @JvmField
    var handleType = -1
    /**
     * Copy of currRect taken in initHandleOffsets. applyResize restarts from it on every move, so
     * each step is measured from touch-down rather than added to the last step.
     */
    @JvmField
    val initialBounds = RectF()
    @JvmField
    val anchorPoint = PointF()
    @JvmField
    val touchDownPoint = PointF()
    /**
     * Touch position in pixels relative to the canvas origin, since initHandleOffsets subtracts
     * canvasRect.left and top.
     */
    @JvmField
    val lastTouchPoint = PointF()
    /**
     * Rotation at touch-down. The rotation branch of applyResize adds the swept angle to it.
     */
    @JvmField
    var initialRotation = 0f
    /**
     * Twenty floats holding nine x/y handle pairs plus the rotate handle. It is allocated once and
     * reused.
     */
    @JvmField
    var handlePoints: FloatArray? = null
    @JvmField
    var lastTouchedIndex = -1
    /**
     * updatePathTransform writes the center of currRect here and applyResize rewrites it.
     * applyResize also reads it for dx and dy, so whichever call wrote it last shapes the next
     * resize step.
     */
    @JvmField
    val pivotPoint = PointF()
    @JvmField
    var activeIndex = -1
    @JvmField
    var touchX = 0f
    @JvmField
    var touchY = 0f
    @JvmField
    var lastScaleX = 1f
    @JvmField
    var lastScaleY = 1f
    @JvmField
    var isDragging = false

    /**
     * Set while the gradient of the edited path is being changed on the canvas: touches then pick
     * and drag its stops (lastTouchedIndex) instead of handles or points.
     */
    @JvmField
    var isDirty = false

    /** View x and y where a drag over the shown selection box started (TouchGestureHandler). */
    @JvmField
    var pendingRotation = 0f
    @JvmField
    var lastDeltaX = 0f

    /** A drag starts over the shown selection box. */
    fun beginTransform() {
        isDragging = true
    }


    /**
     * Moves one path a single step in activity.layers, clamped to the list ends; targetPath must
     * be in the list. With [A,B,C], moving A forward gives newIndex 1. Removing A leaves [B,C],
     * and inserting at 1 gives [B,A,C].
     */
    fun reorderPath(targetPath: EditablePath, moveForward: Boolean) {
        val list = activity.layers
        val index = list.indexOf(targetPath)
        var newIndex = if (moveForward) index + 1 else index - 1
        if (newIndex < 0) newIndex = 0
        else if (newIndex > list.lastIndex) newIndex = list.lastIndex
        list.add(newIndex, list.removeAt(index))
        renderView.invalidate()
    }
    /**
     * Rotates each handle of currRect about its center by resizeState.rotation, then scales it by
     * the shorter canvas side and shifts it by the canvas origin. For a canvasRect of
     * (0,100,1000,800) the side is 700, so the point (0.5,0.5) lands at (350,450). Pairs 0 to 8
     * are top-left, top, top-right, left, right, bottom-left, bottom, bottom-right and center.
     */
    fun computeHandlePoints(): FloatArray {
        val canvasSize = min(activity.canvasRect.width(), activity.canvasRect.height())
        val rectF = resizeState.currRect
        val pivotX = rectF.centerX()
        val pivotY = rectF.centerY()
        if (handlePoints == null) handlePoints = FloatArray(20)

        var minY = Float.POSITIVE_INFINITY
        var maxX = Float.NEGATIVE_INFINITY

        // stores the rotated handle at (x, y) in screen coordinates and tracks the rightmost x and top y
        fun setSelectorPoint(x: Float, y: Float, xIndex: Int, yIndex: Int) {
            val point = PointF(x, y)
            point.rotate(pivotX, pivotY, resizeState.rotation)
            val points = handlePoints!!
            points[xIndex] = point.x * canvasSize + activity.canvasRect.left
            points[yIndex] = point.y * canvasSize + activity.canvasRect.top
            if (points[yIndex] < minY) minY = points[yIndex]
            if (points[xIndex] > maxX) maxX = points[xIndex]
        }
        setSelectorPoint(rectF.left, rectF.top, 0, 1);
        setSelectorPoint(rectF.centerX(), rectF.top, 2, 3);
        setSelectorPoint(rectF.right, rectF.top, 4, 5);
        setSelectorPoint(rectF.left, rectF.centerY(), 6, 7);
        setSelectorPoint(rectF.right, rectF.centerY(), 8, 9);
        setSelectorPoint(rectF.left, rectF.bottom, 10, 11)
        setSelectorPoint(rectF.centerX(), rectF.bottom, 12, 13);
        setSelectorPoint(rectF.right, rectF.bottom, 14, 15);
        setSelectorPoint(rectF.centerX(), rectF.centerY(), 16, 17)
        val doubleIconSize = MainActivity.bottomBarHeight * 2f
        // slots 18 and 19 hold the rotate handle at the rightmost handle x and the top handle y, shifted by
        // twice the bottom bar height
        handlePoints!![18] = maxX + doubleIconSize
        handlePoints!![19] = minY + doubleIconSize
        return handlePoints!!
    }

    /**
     * value must not be empty, because its first element decides whether rot is copied into each
     * path's curvature; a strokeSteps of -1 means ungrouped throughout this class.
     */
    fun startResize(
        value: ArrayList<EditablePath>,
        iniResizeRectF: RectF,
        currResizeRectF: RectF,
        rot: Float
    ) {

        selectedPaths.clear()
        isTransforming = true
        selectedPaths.addAll(value)
        resizeState.iniRect.set(iniResizeRectF)
        resizeState.currRect.set(currResizeRectF)
        resizeState.rotation = rot
        if (value[0].strokeSteps != -1) {
            for (i in selectedPaths) {
                i.curvature = rot
            }
        }
        // handleType is set to 0 only so initHandleOffsets snapshots the top-left handle, then it
        // is set back to -1 before applyResize recomputes the box and transforms the paths.
        handleType = 0; initHandleOffsets(); handleType = -1; applyResize(); }

    /**
     * Returns the sibling list of pendingLayer: its parent's children when it sits in a group,
     * otherwise the top-level layers.
     */
    fun getActivePathList(): ArrayList<EditablePath> {
        val selectedLayer = activity.pendingLayer
        return if (selectedLayer != null && selectedLayer.hasParent()) selectedLayer.parentPath!!.children else activity.layers
    }
    fun clearSelectionState() {
        // The flag is cleared first because a forced updateSelection calls back here while it is
        // set, which makes the deferred clear happen once.
        deferUpdate = false
        val fragment = activity.currentFragment as? EditionFragment
        fragment?.hidePathsPicker()
        for (layer in activity.layers) {
            layer.setHighlighted(false)
            for (child in layer.children) child.setHighlighted(false)
        }
        refreshView()

    }

    fun refreshView() {
        renderView.invalidate()
        renderView.fragment.updateToolbarState()
    }
    /**
     * Precondition: the children are already in parent.children. Each is taken out of the
     * top-level list and given parent as its parent.
     */
    fun groupChildren(parent: EditablePath) {
        for (x in parent.children) {
            activity.layers.remove(x)
            x.parentPath = parent
        }
    }
    /**
     * Each kept child is inserted at the parent's old index, so later children end up in front:
     * children [a,b] become [b,a,parent]. The parent itself stays in the list.
     */
    fun ungroupPaths(pathsToRemove: ArrayList<EditablePath>, parent: EditablePath) {
        val parentIndex = activity.layers.indexOf(parent)
        for (child in parent.children) {
            if (pathsToRemove.any { it == child }) continue
            child.parentPath = null
            copyPathStyle(parent, child)
            activity.layers.add(parentIndex, child)
        }
    }
    /**
     * Selects every layer and child and measures them with strokes counted; the flag is on only
     * during that measurement. It then sets currRect to bounds, scales every path from the
     * measured box into it, and drops the selection.
     */
    fun setSelectionBounds(bounds: RectF) {
        val selection = selectedPaths
        selection.clear()
        for (i in activity.layers) {
            selection.add(i)
            for (j in i.children) selection.add(j)
        }
        EditablePath.strokeInBounds = true
        updateSelection(true, isMirror = false)
        EditablePath.strokeInBounds = false
        resizeState.currRect.set(bounds)
        for (i in selection) updatePathTransform(i)
        updateSelection(false, isMirror = false)
    }
    /**
     * Does nothing when a group is already selected and the touched path belongs to it, unless
     * preventGrouping is set. Otherwise it selects the path's whole group, or makes the path the
     * pendingLayer, and shows the text input only for a text selection.
     */
    fun onPathTouched(touchedPath: EditablePath, preventGrouping: Boolean) {
        val group = touchedPath.strokeSteps
        if (!(isGroupSelected && group == selectedPaths[0].strokeSteps && !preventGrouping)) {
            val activity = activity
            val selectedLayer = activity.pendingLayer
            val renderView = renderView
            if ((selectedLayer != null || isGroupSelected)) {
                renderView.fragment.extractSubject()
            }
            if (!preventGrouping && group != -1) selectGroup(
                this, group,
            )
            else {
                activity.pendingLayer = touchedPath
            }
            if (renderView.fragment.getSelectedTextPath() != null) {
                renderView.fragment.loadTextIntoInput()
                renderView.fragment.setTextInputVisible(true)
            }
            else if (renderView.fragment.binding!!.textInput.isEnabled)
                renderView.fragment.setTextInputVisible(false)
            renderView.setEditMode(true)
            refreshView()
        }
    }

    /**
     * deferUpdate makes the next forced updateSelection also clear all highlights. Every path is
     * highlighted through the field here, and the view is only refreshed.
     */
    fun selectAll() {
        deferUpdate = true
        if (isTransforming) updateSelection(force = false)
        for (i in activity.layers) {
            i.highlighted = true
            for (j in i.children)j.highlighted = true
        }
        // iniRect becomes an empty rectangle at (-8,-8), outside the 0 to 1 range that
        // fitSelectionToBounds treats as the canvas.
        resizeState.iniRect.set(-8f, -8f, -8f, -8f,)
        refreshView()
    }
    fun clearEditedPath() {
        val activity = activity
        val selectedLayer = activity.pendingLayer

        if (selectedLayer != null)  {
            renderView.fragment.setColorPickerVisible(false)
            selectedLayer.activeHandle = -1
            if (isTransforming) updateSelection(force = false)
            selectedLayer.drawMode = 0
            selectedLayer.clearLinks()
            activity.pendingLayer = null
            val undoHistory = activity.undoHistory
            // Keeps only the newest 16 undo entries by dropping from the front; with 20 entries,
            // the 4 oldest go.
            while (undoHistory.size > 16)
                undoHistory.removeAt(0)
            renderView.invalidate()
        }
    }
    /**
     * After a command runs, the selection box is dropped unless the command is an align, resize or
     * shape swap. A TaskGroup keeps it too, unless its first task is an AddPathCommand; the group
     * must have at least one task.
     */
    fun applyOrAllowUpdate(command: PathCommand) {
        if (command is AlignCommand || command is ResizeTask || ((command is TaskGroup) && command.tasks[0] !is AddPathCommand) || command is ShapeSwapTask)
            return
        updateSelection(force = false)
    }

    /**
     * Mirrors each outline across the center of iniRect on the chosen axis, copies the outline's
     * mirror state to the path, and mirrors both paint styles.
     */
    fun flip(horizontal: Boolean) {
        val selectedPaths = selectedPaths
        if (selectedPaths.size > 0) {
            val resizeState = resizeState
            val pairs = FloatArray(2)
            pairs[0] =
                if (horizontal) resizeState.iniRect.centerX() else resizeState.iniRect.centerY()
            for (path in selectedPaths) {
                path.outlinePath!!.mirrorAcross(pairs[0], horizontal, resizeState.iniRect)
                path.cycleState = path.outlinePath!!.cycleState
                path.strokeStyle?.mirror(horizontal)
                path.fillStyle?.mirror(horizontal)
            }
            handleType = 0; initHandleOffsets(); handleType = -1; applyResize()
            // The undo task gets the box after the flip as its start and iniRect as its end. Both
            // are copied into new RectF objects, so later edits to resizeState leave the task
            // unchanged.
            val iniRect = RectF(resizeState.currRect)
            val currRect = RectF(resizeState.iniRect)
            val size = selectedPaths.size
            val tasks = Array<PathCommand>(size) { index: Int ->
                RectResizeTask(
                    selectedPaths[index],
                    iniRect,
                    currRect,
                    resizeState.rotation,
                    horizontal
                )
            }
            activity.pushTask(TaskGroup(tasks), false)
            renderView.invalidate()
        }
    }

    /**
     * With deepCopies, every path is highlighted and the selected ones are then unhighlighted, so
     * the copies that are not highlighted are exactly the selection. Without it, the current
     * highlight flags decide, as read on the copies.
     */
    fun clonePaths(deepCopies: Boolean): ArrayList<EditablePath> {
        val activity = activity
        if (deepCopies) {
            for (i in activity.layers) {
                for (j in i.children) j.highlighted = true
                i.highlighted = true
            }
            for (toHighlight in selectedPaths) {
                toHighlight.setHighlighted(false)
            }
        }
        val copies: ArrayList<EditablePath> = ArrayList()
        val selectedPathsCopy: MutableList<EditablePath> =
            activity.layers.map {
                it.createCopy(true)
            }.toMutableList()
        // Re-links nextShape and primaryPath between copies by list index. Each nextShape must be
        // a top-level layer, or indexOf returns -1.
        for (i in activity.layers.indices) {
            val layer = activity.layers[i].nextShape
            if (layer != null) {
                val index = activity.layers.indexOf(layer)
                selectedPathsCopy[i].nextShape = selectedPathsCopy[index]
                selectedPathsCopy[index].primaryPath = selectedPathsCopy[i]
            }
        }
        for (i in selectedPathsCopy) {
            if (!i.highlighted) copies.add(i)
            for (x in i.children) if (!x.highlighted) copies.add(x)
        }
        for (toHighlight in copies) {
            toHighlight.children.clear()
        }
        // Runs from the end, so removing a child that joins its parent copy does not shift the
        // indices still to be visited.
        for (i in copies.indices.reversed()) {
            val toHighlight = copies[i]
            val parent = toHighlight.parentPath ?: continue
            var found = false
            for (j in copies.indices) {
                val toHighlight1 = copies[j]
                if (parent == toHighlight1) {
                    toHighlight1.children.add(toHighlight)
                    copies.remove(toHighlight)
                    found = true
                    break
                }
            }
            // parent not among the copies: the path keeps the parent's style on its own
            if (!found) copyPathStyle(parent, toHighlight)
        }
        for (toHighlight in copies) {
            if (toHighlight.parentPath != null) toHighlight.parentPath = null
        }
        selectedPathsCopy.clear()
        if (deepCopies) {
            for (i in activity.layers) {
                for (j in i.children) j.setHighlighted(false)
                i.setHighlighted(false)
            }
        }
        return copies
    }

    /**
     * selPaths must be non-empty and ordered as in layers, since only its first and last entries
     * fix the position. The run moves one place, jumping over a whole neighbouring group: with
     * [A,B,C,D], moving B to the end after an ungrouped C gives [A,C,B,D].
     */
    fun movePaths(selPaths: ArrayList<EditablePath>, toEnd: Boolean) {
        val activity = activity

        if (toEnd) {
            val lastPath = selPaths[selPaths.lastIndex]
            val lastIndex = activity.layers.indexOf(lastPath)
            val layers = activity.layers
            if (lastIndex < layers.lastIndex) {
                val next = layers[lastIndex + 1]
                val group = next.strokeSteps
                for (path in selPaths) layers.remove(path)
                // For a grouped neighbour, the run is inserted after the last layer of that group.
                val insertAt = if (group == -1) layers.indexOf(next) + 1 else (layers.lastIndex downTo 0).firstOrNull { layers[it].strokeSteps == group }?.plus(1) ?: 1
                layers.addAll(insertAt, selPaths)
            }
        } else {
            val firstPath = selPaths[0]
            val firstIndex = activity.layers.indexOf(firstPath)
            if (firstIndex > 0) {
                val layers = activity.layers
                val prev = layers[firstIndex - 1]
                val group = prev.strokeSteps
                for (path in selPaths) layers.remove(path)
                // Moving back past a grouped neighbour inserts before the group's first layer.
                val insertAt = if (group == -1) layers.indexOf(prev) else layers.indexOfFirst { it.strokeSteps == group }.takeIf {it != -1} ?: 0
                layers.addAll(insertAt, selPaths)
            }
        }
        renderView.invalidate()
    }
    /**
     * Returns bounds in canvas units. With a rotation, the first bezier path ends the search: its
     * own 0 to 1 bounds are mapped into its boundingBox, then moved so their center is rotated
     * about the box center by the path's rotation. For a box (0,0,2,2) and path bounds
     * (0.25,0.25,0.75,0.75), the result is (0.5,0.5,1.5,1.5).
     */
    fun getPathsBounds(paths: List<EditablePath>, rotation: Float): RectF {
        val mainActivity = activity
        // a rotated bezier path gives the bounds directly
        if (rotation != 0f) {
            for (i in paths) {
                if (i is EditableBezierPath) {
                    val result = RectF()
                    i.path.computeBounds(result)

                    val outer = i.boundingBox
                    result.set(
                        outer.left + outer.width() * result.left,
                        outer.top + outer.height() * result.top,
                        outer.left + outer.width() * result.right,
                        outer.top + outer.height() * result.bottom
                    )

                    val v = PointF(outer.centerX(), outer.centerY())
                    val p = PointF(result.centerX() - v.x, result.centerY() - v.y)

                    // scratchPoint belongs to the path and is overwritten here.
                    val offset = i.scratchPoint
                    offset.set(p.x, p.y)
                    offset.rotate(0f, 0f, i.rotation)
                    offset.set(v.x + offset.x, v.y + offset.y)

                    result.offset(
                        offset.x - result.centerX(),
                        offset.y - result.centerY()
                    )

                    return result
                }}
        }
        val result = if (rotation == 0f) {
            PathUtils.getBounds(paths, mainActivity.canvasRect, false)
        } else {
            // rotate all outlines by pivot
            val pivot = PointF(0.5f, 0.5f)
            val bounds = RectF()
            for (i in paths) {
                i.outlinePath?.clearAll()
                val outlPath = i.createCopy(false)
                i.outlinePath = outlPath
                EditablePath.rotateWithFlags(outlPath, -rotation, pivot, 28)
            }
            val result = PathUtils.getBounds(paths, mainActivity.canvasRect, true)
            bounds.set(result)
            val i = paths[0]

            val v = i.outlinePath!!
            // The first outline is turned forward about the bounds center. The gap between its
            // first point and the path's first point is the shift from using a different pivot, so
            // it is subtracted from the bounds.
            EditablePath.rotateWithFlags(v, rotation, bounds.center, 20)
            val p = v.getPoint(0)
            val p2 = i.getPoint(0)
            val dx = p.x - p2.x
            val dy = p.y - p2.y
            bounds.offset(-dx, -dy)
            bounds
        }
        return result
    }

    /**
     * Selects everything and measures it with strokes counted. If the content lies inside 0 to 1
     * and is smaller than padding on both sides, it is scaled with its aspect kept and centered;
     * the old box is returned and the selection stays. Otherwise the selection is dropped and null
     * is returned.
     */
    fun fitSelectionToBounds(): RectF? {
        val initialSelection = selectedPaths
        initialSelection.clear()
        for (path in activity.layers) {
            initialSelection.add(path)
            for (child in path.children) initialSelection.add(
                child,
            )
        }
        var padding = 16f
        EditablePath.strokeInBounds = true
        updateSelection(force = true, isMirror = false)
        EditablePath.strokeInBounds = false
        padding = 1f - padding / EditablePath.defaultWidth
        val currRect = resizeState.currRect
        if (currRect.left >= 0f && currRect.top >= 0f && currRect.right <= 1f && currRect.bottom <= 1f && currRect.width() < padding && currRect.height() < padding) {
            // With padding 0.9 and a 0.2 by 0.1 box, the aspect ratio is 2, so width is 0.9 and
            // height 0.45, giving left 0.05 and top 0.275.
            val aspectRatio = currRect.width() / currRect.height()
            var width = padding
            var height = width / aspectRatio

            if (height > padding) {
                height = padding
                width = padding * aspectRatio
            }

            val left = (1f - width) / 2f
            val top = (1f - height) / 2f
            val right = left + width
            val bottom = top + height

            val initialRect = RectF(currRect)
            val targetRect = RectF(left, top, right, bottom)
            resizeState.currRect.set(targetRect)
            for (i in initialSelection) {
                updatePathTransform(i)
            }
            return initialRect
        }
        updateSelection(force = false, isMirror = false)

        return null
    }

    /**
     * Deltas are pixel distances divided by the shorter canvas side. They are applied to a fresh
     * copy of initialBounds on each call, then every selected path is rescaled.
     */
    fun applyResize() {
        val selectedPathsLocal = selectedPaths
        if (selectedPathsLocal.isEmpty()) return

        val iniResizeRect = initialBounds
        val currResizeRect = resizeState.currRect

        val mainActivity = activity
        val pivot = pivotPoint
        val anchor = touchDownPoint
        val touch = lastTouchPoint

        // touchDownPoint is rewritten here from pivot, the touch and the negated rotation; the
        // move and rotate branches read it as anchor.
        anchor.rotateTo(pivot, touch.x, touch.y, -resizeState.rotation)

        val scale = min(mainActivity.canvasRect.width(), mainActivity.canvasRect.height())
        val dx = (pivot.x - touch.x) / scale
        val dy = (pivot.y - touch.y) / scale

        val first = selectedPathsLocal[0]
        val afterText = first is TextPath && first.primaryPath != null

        currResizeRect.set(iniResizeRect)

        when (handleType) {
            0 -> {
                currResizeRect.top += dy
                currResizeRect.left += dx
            }
            1 -> currResizeRect.top += dy
            2 -> {
                currResizeRect.right += dx
                currResizeRect.top += dy
            }
            3 -> currResizeRect.left += dx
            4 -> currResizeRect.right += dx
            5 -> {
                currResizeRect.left += dx
                currResizeRect.bottom += dy
            }
            6 -> currResizeRect.bottom += dy
            7 -> {
                // Keeps the starting aspect ratio. For a 0.4 by 0.2 box with dx 0.1 and dy 0.05,
                // delta is 0.075, so right grows by 0.075 and bottom by 0.0375, still 2 to 1.
                val ratio = iniResizeRect.width() / iniResizeRect.height()
                val delta = (dx + dy) / 2f
                currResizeRect.right += delta
                currResizeRect.bottom += delta / ratio
            }
            8 -> {
                val dxa = (anchor.x - touch.x) / scale
                val dya = (anchor.y - touch.y) / scale
                currResizeRect.offset(dxa, dya)
            }
            else -> {
                // rotation
                val pivotX = currResizeRect.centerX() * scale
                val pivotY = currResizeRect.centerY() * scale

                val startAngle = -atan2(touch.y - pivotY, touch.x - pivotX)
                val endAngle = -atan2(anchor.y - pivotY, anchor.x - pivotX)

                resizeState.rotation = initialRotation + (endAngle - startAngle)
            }
        }

        if (handleType < 8) {
            // A text path linked to a primary path resizes symmetrically about its starting
            // center.
            if (afterText) {
                val dw = (currResizeRect.width() - iniResizeRect.width()) / 2f
                val dh = (currResizeRect.height() - iniResizeRect.height()) / 2f
                currResizeRect.set(
                    iniResizeRect.left - dw,
                    iniResizeRect.top - dh,
                    iniResizeRect.right + dw,
                    iniResizeRect.bottom + dh
                )
            }

            // The new center is rotated about the old center by the box rotation, and the box is
            // moved to it, so a resize follows the rotated frame.
            pivot.set(currResizeRect.centerX(), currResizeRect.centerY())
            pivot.rotate(iniResizeRect.centerX(), iniResizeRect.centerY(), resizeState.rotation)

            val left = pivot.x - currResizeRect.width() / 2f
            val top = pivot.y - currResizeRect.height() / 2f
            currResizeRect.offsetTo(left, top)

            // Swaps reversed edges when a handle is dragged past the opposite side, for example
            // left 0.6 and right 0.4 become 0.4 and 0.6.
            if (currResizeRect.left > currResizeRect.right) {
                val tmp = currResizeRect.left
                currResizeRect.left = currResizeRect.right
                currResizeRect.right = tmp
            }
            if (currResizeRect.top > currResizeRect.bottom) {
                val tmp = currResizeRect.top
                currResizeRect.top = currResizeRect.bottom
                currResizeRect.bottom = tmp
            }
        }

        if (first is TextPath) first.isEditing = false

        for (path in selectedPathsLocal) {
            updatePathTransform(path)
        }
    }
    /**
     * Moves each path by the offset of the top-left corner and scales it by the width and height
     * ratios, applying the change to both the path and its outline. For iniRect (0,0,0.5,0.5) and
     * currRect (0.1,0.1,1.1,0.6), dx and dy are 0.1, widthRatio is 2 and heightRatio is 1. The
     * outline must be non-null, and a zero-width iniRect gives infinite ratios.
     */
    fun updatePathTransform(path: EditablePath) {
        val state = resizeState
        val currRect = state.currRect
        val iniRect = state.iniRect
        val dx = currRect.left - iniRect.left
        val dy = currRect.top - iniRect.top
        val widthRatio = currRect.width() / state.iniRect.width()
        val heightRatio = state.currRect.height() / state.iniRect.height()
        state.currRect.centerInto(pivotPoint)
        val transform = PathTransformAction(widthRatio, heightRatio, this, dx, dy)
        transform.invoke(path, path.outlinePath!!)
    }
    /**
     * handleType must already be set to 0 to 9 when this is called. The chosen handle, relative to
     * the canvas origin, seeds all three touch points, and the box and angle are snapshotted for
     * applyResize.
     */
    fun initHandleOffsets()
    {
        val point = computeHandlePoints()
        val x = point[2 * handleType]
        val y = point[2 * handleType + 1]
        val offsetX = x - activity.canvasRect.left
        val offsetY = y - activity.canvasRect.top
        anchorPoint.set(offsetX, offsetY)
        touchDownPoint.set(offsetX, offsetY)
        lastTouchPoint.set(offsetX, offsetY)
        initialBounds.set(resizeState.currRect)
        initialRotation = resizeState.rotation
    }

    /**
     * With force, the box is rebuilt. Its rotation comes from curvature when nothing is pending,
     * otherwise from pendingLayer. Outlines are rebuilt turned back by that angle about iniRect's
     * center, so later scaling works in the unrotated frame. Without force, the selection is
     * dropped. isMirror only controls the refresh.
     */
    fun updateSelection(force: Boolean, curvature: Float = 0f, isMirror: Boolean = true) {
        if (force) {
            val mainActivity = activity
            val layers = selectedPaths
            val bounds = resizeState
            resetRect(bounds.iniRect)
            val activeLayer = mainActivity.pendingLayer
            val newBounds = if (activeLayer == null) {
                curvature
            } else {
                if (layers.isEmpty()) {
                    layers.add(activeLayer)
                    activeLayer.children.forEach { layers.add(it) }
                }
                activeLayer.rotation
            }

            bounds.rotation = newBounds

            val result = getPathsBounds(layers, newBounds)
            bounds.iniRect.set(result)
            layers.forEach {it.clearLinks()}
            layers.forEach { path ->
                val angle = -bounds.rotation
                val pivot = bounds.iniRect.center
                path.outlinePath?.clearAll()
                val tmpPath = path.createCopy(false)
                path.outlinePath = tmpPath
                EditablePath.rotateWithFlags(
                    tmpPath, angle, pivot,
                    28
                )
            }
            bounds.currRect.set(bounds.iniRect)
            if (deferUpdate)
                clearSelectionState()
            isGroupSelected = isSingleGroup(selectedPaths)
        } else {
            selectedPaths.forEach {it.clearLinks()}
            selectedPaths.clear()
            isGroupSelected = false
        }
        isTransforming = force
        if (isMirror) refreshView()
    }

    @JvmField
    var isGroupSelected = false
    @JvmField
    var deferUpdate = false
    companion object {
        @JvmStatic
        fun copyPathStyle(parent: EditablePath, child: EditablePath) {
            child.strokeWidth = parent.strokeWidth
            child.fillColor = parent.fillColor
            child.strokeColor = parent.strokeColor
            child.strokeJoin = parent.strokeJoin
            child.strokeCap = parent.strokeCap
            child.strokeStyle = parent.strokeStyle
            child.fillStyle = parent.fillStyle
        }

        @JvmStatic
        fun scalePaths(list: ArrayList<EditablePath>, iniResizeRectF: RectF, currResizeRectF: RectF, rot: Float) {
            val transform = PathResizeAction(rot, currResizeRectF, iniResizeRectF)
            for (i in list) transform.invoke(i)
        }

        @JvmStatic
        fun isSingleGroup(paths: List<EditablePath>) = paths.all { it.primaryPath != null || it.strokeSteps == (paths[0].strokeSteps.takeIf { it != -1 } ?: -2) }

        @JvmStatic
        fun selectGroup(h: CanvasSelectionState, group: Int) {
            val selected = h.selectedPaths
            selected.clear()
            for (i in h.activity.layers) {
                for (child in i.children) if (child.strokeSteps == group) selected.add(child)
                if (i.strokeSteps == group) selected.add(i)
            }
            val size = selected.size
            var i = 0;
            while (i < size) {
                val shape = selected[i++].nextShape;
                if (shape != null) selected.add(shape)
            }
            h.isGroupSelected = true
            h.updateSelection(true, selected[0].curvature)
        }
    }
}

// Names this file uses for members that the app's classes hold under other names.
private val MainActivity.layers get() = paths
private val MainActivity.undoHistory get() = undoActions
private var EditablePath.cycleState
    get() = mirrorState
    set(value) { mirrorState = value }
private fun EditionFragment.getSelectedTextPath() = selectedText()
private fun EditionFragment.loadTextIntoInput() = showTextInInput()
private fun EditionFragment.setTextInputVisible(show: Boolean) = showTextInput(show)
private fun RenderView.setEditMode(editing: Boolean) = setHandlesVisible(editing)
