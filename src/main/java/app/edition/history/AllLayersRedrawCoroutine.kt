/*
 * Rebuilds the whole mask from history. It clears the mask store, then replays, in list order, the
 * stroke of each ReloadCanvasTask found in the activity's undo list, redraws the stroke and
 * invalidates the canvas view. Any exception is printed and swallowed, and the wait indicator is
 * hidden after the try block either way.
 */
package app.edition.history

import app.editor2.ClearAndDrawContinuation
import app.editor2.StrokeDrawContinuation
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AllLayersRedrawCoroutine(task: ReloadCanvasTask, fragment: EditionFragment) {
    try {
        task.activity.maskStore?.let { store ->
            withContext(Dispatchers.Default, ClearAndDrawContinuation(store, null) as suspend CoroutineScope.() -> Unit)
        }
        task.activity.undoHistory.forEach { cmd ->
            if (cmd is ReloadCanvasTask) {
                val path = cmd.myPath
                task.activity.maskStore?.let { store ->
                    val source = store.sourceCanvas!!
                    // Each stroke is drawn onto the store's source canvas, which must be non-null
                    // here; withContext suspends until the stroke is done, so strokes land in
                    // history order.
                    withContext(Dispatchers.Default, StrokeDrawContinuation(path, store, source, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        }
        task.activity.maskStore?.redrawStroke()
        fragment.canvasView.invalidate()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    task.activity.showPleaseWait(false)
}

// MainActivity's names for the undo list and for hiding the wait indicator.
private val MainActivity.undoHistory get() = undoActions
private fun MainActivity.showPleaseWait(show: Boolean) { if (!show) hidePleaseWait(false) }
