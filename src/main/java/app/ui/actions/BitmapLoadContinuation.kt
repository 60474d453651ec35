/*
 * Fetches the image at imagePath into the clone mask, or shows the loading toast when the fetch
 * returns null, then redraws and hides the wait dialog.
 */
package app.ui.actions

import com.pellania.photostostickers.fragments.EditionFragment
import app.editor2.PhotoEntry

internal suspend fun EditionFragment.loadBitmap(imagePath: String) {
    val res = mainActivity.fetchSerializable(imagePath)
    if (res != null) {
        mainActivity.setCloneMask(PhotoEntry(res.first, imagePath, res.second))
    } else {
        mainActivity.showLoadingToast()
    }
    canvasView.invalidate()
    mainActivity.hidePleaseWait(false)
    runWhenRendered()
}
