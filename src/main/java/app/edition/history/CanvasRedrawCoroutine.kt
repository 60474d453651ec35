/*
 * Redraws a single ReloadCanvasTask's stroke. The stroke goes onto the mask store's source canvas
 * on the default dispatcher, then the store draws the same path, the canvas view is invalidated
 * and the wait indicator hidden.
 */
package app.edition.history

import app.editor2.StrokeDrawContinuation
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CanvasRedrawCoroutine(task: ReloadCanvasTask, fragment: EditionFragment) {
    task.activity.maskStore?.let { store ->
        val source = store.sourceCanvas!!
        withContext(Dispatchers.Default, StrokeDrawContinuation(task.myPath, store, source, null) as suspend CoroutineScope.() -> Unit)
    }
    // Runs once withContext has returned to the caller's context; skipped, like the block above,
    // when there is no mask store.
    task.activity.maskStore?.drawPath(task.myPath)
    fragment.canvasView.invalidate()
    task.activity.showPleaseWait(false)
}

/** showPleaseWait(false) hides the wait indicator (MainActivity.hidePleaseWait). */
private fun MainActivity.showPleaseWait(show: Boolean) { if (!show) hidePleaseWait(false) }
