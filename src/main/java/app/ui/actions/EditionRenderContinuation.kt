package app.ui.actions

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment
import app.edition.history.PathEditCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EditionFragment.renderEdition(index: Int, isHistory: Boolean) {
    mainActivity.showPleaseWait(null, null)
    // Throws if savedStates is null or index is out of range.
    val state = MainActivity.savedStates!![index]
    val bitmap =
        withContext(Dispatchers.Default) {
            loadEditionBitmap(state)
        }
    // A history restore clears the canvas and redraws the mask before the edition bitmap is drawn
    // on top.
    if (isHistory) {
        val canvas1 = mainActivity.drawCanvas!!
        canvas1.canvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        canvas1.canvas!!.drawBitmap(canvas1.maskBitmap!!, 0f, 0f, null)
    }
    val canvas = mainActivity.drawCanvas!!
    val rect = Rect()
    // Bounds are rounded outward, so partly covered edge pixels are included.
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
    // Teardown must come after pushTask, which reads bounds from tiledBitmap. The bitmap is
    // recycled before its reference is dropped.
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
