/*
 * Runs automatic segmentation and, when it yields a result, selects a path index from that
 * result's opaque pixel count; with or without a result it then calls clearBg2, disables the
 * face-path and selector toggles, resets clone state and history, zeroes lastEditTime, calls
 * runBackgroundJob and hides the wait screen before redrawing the canvas and toolbar.
 */
package app.ui.actions

import app.editor2.AppUtils
import com.pellania.photostostickers.fragments.EditionFragment
import com.pellania.photostostickers.MainActivity

suspend fun EditionFragment.facePathsLoader() {
    val faceResult = runAutoSegment()
    if (faceResult != null) selectPathIndex(countOpaquePixels(faceResult.first, faceResult.second))

    mainActivity.clearBg2()
    // Throws if the fragment's view binding has already been released.
    val b = binding!!
    AppUtils.disableView(b.showFacePaths)
    AppUtils.disableView(b.showHideSelector)

    mainActivity.releaseCloneMask()
    mainActivity.resetEditState()
    mainActivity.lastEditTime = 0L
    mainActivity.runBackgroundJob()
    mainActivity.hidePleaseWait(false)
    canvasView.invalidate()
    updateToolbarState()
}
// Names this file uses for members that the app's classes hold under other names.
private fun MainActivity.releaseCloneMask() = resetCloneState()
private fun MainActivity.resetEditState() = clearHistory()
private var MainActivity.lastEditTime
    get() = lastAdsLoadTime
    set(value) { lastAdsLoadTime = value }
private fun MainActivity.runBackgroundJob() = MainActivity.setAdsReady(this)
