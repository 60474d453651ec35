package app.ui.actions

import app.editor2.AppUtils
import com.pellania.photostostickers.fragments.EditionFragment

suspend fun EditionFragment.facePathsLoader() {
    val faceResult = runAutoSegment()
    // A null segmentation result skips path selection, but the reset steps below still run.
    if (faceResult != null) selectPathIndex(countOpaquePixels(faceResult.first, faceResult.second))

    mainActivity.clearProject()
    val b = binding!!
    // Both toggles are disabled after the project is cleared.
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
