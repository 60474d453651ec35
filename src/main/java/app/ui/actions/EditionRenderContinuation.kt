/*
 * Restores a saved editing state onto the mask canvas. The saved state is turned into a bitmap off
 * the main thread and drawn through the erase step into the rectangle of the companion's tiled
 * bitmap; for history restores it is also recorded as one pushed PathEditCommand. Afterwards the
 * companion's saved states, tiled bitmap and bounds cache are dropped, and the bitmaps are
 * recycled. savedStates must therefore be set again before renderEdition can run another time.
 */
package app.ui.actions

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment
import app.edition.history.PathEditCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.editor2.SubjectSize
import app.editor2.SubjectAreaBitmap
import app.editor2.EraseBitmapContinuation
import app.editor2.BlurStrokeRenderer
import android.graphics.Bitmap

/**
 * Requires MainActivity.savedStates and tiledBitmap to be non-null and index to lie within
 * savedStates; the !! reads throw otherwise.
 */
internal suspend fun EditionFragment.renderEdition(index: Int, isHistory: Boolean) {
    mainActivity.showPleaseWait(null, null)
    val state = MainActivity.savedStates!![index]
    val bitmap =
        withContext(Dispatchers.Default) {
            loadEditionBitmap(state)
        }
    if (isHistory) {
        val canvas1 = mainActivity.drawCanvas!!
        // For history restores the canvas is wiped to transparent and the stored mask bitmap is
        // drawn back, so the edition bitmap is drawn over that mask alone.
        canvas1.canvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        canvas1.canvas!!.drawBitmap(canvas1.maskBitmap!!, 0f, 0f, null)
    }
    val canvas = mainActivity.drawCanvas!!
    val rect = Rect()
    // roundOut widens the float bounds outward to whole pixels; for example, left 10.4 and right
    // 20.2 become 10 and 21.
    MainActivity.tiledBitmap!!.mBounds.roundOut(rect)
    val scale = MainActivity.tiledBitmap!!.scale
    withContext(Dispatchers.Default) {
        drawEditionBitmap(rect, scale, canvas, bitmap)
    }
    mainActivity.drawCanvas!!.markImageAsDirty()
    mainActivity.hidePleaseWait(false)
    if (isHistory) {
        mainActivity.clearTasks()
        val activity = mainActivity
        // Bounds back to unscaled image coordinates
        val bounds = MainActivity.tiledBitmap!!.mBounds.let {
            // Divides the tiled bitmap's own rect in place, so bounds is that same object; with
            // scale 2, left 100 becomes 50.
            it.left /= MainActivity.tiledBitmap!!.scale
            it.top /= MainActivity.tiledBitmap!!.scale
            it.right /= MainActivity.tiledBitmap!!.scale
            it.bottom /= MainActivity.tiledBitmap!!.scale
            it
        }
        mainActivity.pushTask(
            PathEditCommand(
                activity, bounds, index
            ), false
        )
    }
    // The draw and the bounds above read these values, so they are released only after those
    // steps.
    MainActivity.savedStates = null
    val tiled = MainActivity.tiledBitmap
    if (tiled != null) {
        tiled.bitmap.recycle()
    }
    MainActivity.tiledBitmap = null
    MainActivity.tiledBitmapBoundsCache?.recycle()
    MainActivity.tiledBitmapBoundsCache = null
    MainActivity.hasPendingChanges = false
    MainActivity.hasPendingChanges = false
    updateUndoRedoButtons()
    drawingView.invalidate()
}

/** The coroutine body that Java callers launch with (fragment, subject index, isHistory, completion): runs [renderEdition]. */
class StickerRenderContinuation(
    private val fragment: EditionFragment,
    private val index: Int,
    private val isHistory: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.renderEdition(index, isHistory)
}

// Names this file uses for work and members that the app's classes hold under other names.
private fun CoroutineScope.loadEditionBitmap(state: Any?) =
    LoadStickerStateTask(state as SubjectSize, null).invoke(this, null) as Bitmap
private fun CoroutineScope.drawEditionBitmap(rect: Rect, scale: Float, canvas: BlurStrokeRenderer, bitmap: Bitmap) =
    EraseBitmapContinuation(rect, scale, canvas, bitmap, null).invoke(this, null)
private val MainActivity.drawCanvas get() = maskStore
private val BlurStrokeRenderer.canvas get() = sourceCanvas
private fun BlurStrokeRenderer.markImageAsDirty() = redrawStroke()
private val SubjectAreaBitmap.mBounds get() = rectF
/**
 * The tiled bitmap is held on the companion, so every MainActivity instance shares it until it is
 * set to null in renderEdition.
 */
private var MainActivity.Companion.tiledBitmap
    get() = frameCache
    set(value) { frameCache = value }
private fun MainActivity.clearTasks() = clearHistory()
private var MainActivity.Companion.hasPendingChanges
    get() = cropMode
    set(value) { cropMode = value }
