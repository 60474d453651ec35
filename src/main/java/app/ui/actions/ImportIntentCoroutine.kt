/*
 * Prepares the editor for an incoming intent: in finger drawing it discards edits, otherwise it
 * drops the active layer's selection; then it resets clone state and history and hides the wait
 * screen.
 */
package app.ui.actions

import android.content.Intent
import com.pellania.photostostickers.fragments.EditionFragment
import com.pellania.photostostickers.MainActivity

suspend fun EditionFragment.importIntentCoroutine(intent: Intent) {
    if (mainActivity.drawingWithFinger) discardEdits()
    else if (mainActivity.activeLayer != null) clearSelection(true, false)
    mainActivity.releaseCloneMask()
    mainActivity.resetEditState()
    mainActivity.hidePleaseWait(false)
    val imagePath = mainActivity.handleIntent(intent)
    // A null path from handleIntent means no image was found, so a toast is shown instead.
    if (imagePath != null) { loadImageFromPath(imagePath) }
    else mainActivity.showLoadingToast()
}
// Names this file uses for members that the app's classes hold under other names.
private fun MainActivity.releaseCloneMask() = resetCloneState()
private fun MainActivity.resetEditState() = clearHistory()
