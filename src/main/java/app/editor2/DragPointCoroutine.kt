package app.editor2

import app.edition.history.ReloadCanvasTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The brush drag of EditionTouchHandler: each point (in mask pixels) joins the current stroke and
 * is drawn into the working mask (maskStore.sourceCanvas, shown through the stroke layer). Points
 * that arrive while one is drawn only set pendingRedraw; the loop then takes the latest
 * currentPoint, until none is pending. completion is not used.
 */
class DragPointCoroutine(
    private val handler: EditionTouchHandler,
    private val x: Int,
    private val y: Int,
    completion: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var px = x
        var py = y
        while (true) {
            val store = handler.activity.maskStore ?: break
            val stroke = handler.currentStroke ?: break
            stroke.segments.add(px.toFloat())
            stroke.segments.add(py.toFloat())
            stroke.bounds.union(px.toFloat(), py.toFloat())
            val erase = stroke.closed
            withContext(Dispatchers.Default, DrawPointContinuation(store, handler.scale, px, py, erase, null) as suspend CoroutineScope.() -> Unit)
            store.drawPath(stroke)
            handler.renderView.invalidate()
            if (!handler.pendingRedraw) break
            handler.pendingRedraw = false
            px = handler.currentPoint.x
            py = handler.currentPoint.y
        }
        handler.dragging = false
        // A release (RenderView.onRelease) or tap that came while drawing left the stroke to finish here.
        if (handler.rotating) {
            handler.rotating = false
            handler.activity.hidePleaseWait(false)
            handler.finishStroke()
        }
    }
}

/**
 * Bakes a brush stroke that fell off the undo history into the base mask (maskStore.maskCanvas),
 * which undo restores the working mask from; then hides the wait screen finishStroke showed.
 * completion is not used.
 */
class ReloadCanvasCoroutine(
    private val handler: EditionTouchHandler,
    private val task: ReloadCanvasTask,
    completion: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {
    // Taken now: finishStroke releases the task's path right after the launch.
    private val path = task.myPath

    override suspend fun invoke(scope: CoroutineScope) {
        handler.activity.maskStore?.let { store ->
            val base = store.maskCanvas
            if (base != null) {
                withContext(Dispatchers.Default, StrokeDrawContinuation(path, store, base, null) as suspend CoroutineScope.() -> Unit)
            }
        }
        handler.activity.hidePleaseWait(false)
    }
}
