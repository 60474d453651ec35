/*
 * Restores a saved editing session into the fragment. With no saved session it hides the wait
 * screen and pops back. Otherwise it reloads layers from the project file, picks the active layer,
 * and reloads the foreground bitmap and clone mask. When no share intent is pending, it then
 * chooses the next rendering step. A share intent that arrived meanwhile is imported afterwards in
 * its own coroutine, and the private helpers below read the clone mask file.
 */
package app.ui.actions

import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment
import androidx.lifecycle.lifecycleScope
import app.editor2.PhotoEntry
import nav.NavigationHelper
import app.editor2.ProjectFilesLoader
import data.StickerProject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.editor2.SessionState
import java.nio.ByteBuffer
import java.io.File
import android.graphics.Bitmap

suspend fun EditionFragment.loadStickerCoroutine() {
    val result = mainActivity.loadSession() as SessionState?
    if (result == null) {
        mainActivity.hidePleaseWait(false)
        // With inclusive false that destination stays on the stack; the share-intent check after
        // the if still runs.
        NavigationHelper.getNavController(mainActivity).popBackStack(2131362114, false)
    } else {
        mainActivity.projectInfo = result.projectInfo

        // Rebuild layers from saved project file off-main
        result.project?.let { saved ->
            withContext(Dispatchers.IO) { loadProjectFiles(mainActivity, saved, mainActivity.layers) }
            // Starts only after the IO load has finished filling the layers.
            withContext(Dispatchers.Main) { mainActivity.fitBitmapRect() }
        }

        withContext(Dispatchers.Default) { selectPackTask(result) }

        // While drawing with a finger, select the last layer of the current drawing group
        if (mainActivity.drawingWithFinger) {
            // findLast lets the most recently added matching layer win; with no match activeLayer
            // keeps its previous value.
            val parentLayer = mainActivity.layers.findLast { it.strokeSteps == mainActivity.drawingGroupId }
            if (parentLayer != null) mainActivity.activeLayer = parentLayer
        } else {
            // Take the first flagged layer out of the list and make it the active one
            mainActivity.activeLayer = synchronized(MainActivity.bitmapLock) {
                // Under bitmapLock the find and remove act as one step for other holders of the
                // lock; with no flagged layer activeLayer becomes null.
                val p = mainActivity.layers.find { it.clipOutline }
                if (p != null) mainActivity.layers.remove(p)
                p
            }
        }

        // Load the saved foreground bitmap, if any
        result.fgBmpPath?.let { path ->
            val bitmapPath = if (path.startsWith("file://")) path.substring(7) else path
            val entry = mainActivity.fetchSerializable(bitmapPath)
            if (entry != null) mainActivity.setCloneMask(PhotoEntry(entry.first, bitmapPath, entry.second))
            else mainActivity.projectState = 1
        }
        if (result.hasCloneMask) {
            val w = result.cloneMaskWidth; val h = result.cloneMaskHeight
            // The mask file is read on IO; a missing or short file leaves cloneBitmap null.
            mainActivity.cloneBitmap = withContext(Dispatchers.IO) {
                mainActivity.createCloneMask(w, h)
            }
        }
        mainActivity.hidePleaseWait(false)
        // Clone mode with a mask opens cutout mode; without a mask it resets clone state. An
        // active layer or mask only waits for rendering; otherwise RefreshEditionJob is launched.
        if (mainActivity.pendingShareIntent == null) {
            when {
                mainActivity.isCloneMode -> {
                    if (mainActivity.cloneMask != null) {
                        closeOverlays()
                        enterMaskMode()
                        runWhenRendered()
                    } else mainActivity.releaseCloneMask()
                }
                mainActivity.activeLayer != null -> runWhenRendered()
                mainActivity.cloneMask != null -> runWhenRendered()
                else -> lifecycleScope.launchWhenCreated(RefreshEditionJob(this, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
    pendingIntent = false
    // Held in a local so clearing the field below does not affect the import launched with it.
    val shareIntent = mainActivity.pendingShareIntent
    if (shareIntent != null) {
        mainActivity.showPleaseWait(null, null)
        lifecycleScope.launchWhenCreated { importIntentCoroutine(shareIntent) }
        mainActivity.pendingShareIntent = null
    }
}

// Names this file uses for members that the app's classes hold under other names.
private fun MainActivity.releaseCloneMask() = resetCloneState()
private var MainActivity.projectInfo
    get() = currentProject
    set(value) { currentProject = value }
private val MainActivity.layers get() = paths
private fun MainActivity.fitBitmapRect() = MainActivity.refreshBackgroundRects(this)
private var MainActivity.projectState
    get() = cloneState
    set(value) { cloneState = value }
private val MainActivity.isCloneMode get() = isCloning()
private val MainActivity.cloneMask get() = bg2

/**
 * Reads back the mask that MainActivity.saveSession wrote to files/clone_mask.png: its raw
 * ALPHA_8 pixels, no header, width x height as saved with the session. Null when the file is
 * missing or shorter than such a bitmap.
 */
private fun MainActivity.createCloneMask(width: Int, height: Int): Bitmap? {
    val file = File(filesDir, "clone_mask.png")
    // createBitmap throws on non-positive sizes, so those return null first.
    if (width <= 0 || height <= 0 || !file.exists()) return null
    val bytes = file.readBytes()
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
    // ALPHA_8 uses one byte per pixel: 100x50 needs 5000 bytes, so a 4999-byte file returns null,
    // since copyPixelsFromBuffer would throw on it.
    if (bytes.size < bitmap.byteCount) {
        bitmap.recycle()
        return null
    }
    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes))
    return bitmap
}
private fun CoroutineScope.loadProjectFiles(activity: MainActivity, project: StickerProject, layers: ArrayList<*>) =
    ProjectFilesLoader(activity, project, layers, null).invoke(this, null)
private fun EditionFragment.selectPackTask(selection: SessionState) = SelectPackTask(this, selection, null).invoke(null, null)
private fun EditionFragment.closeOverlays() = closePanels()
private fun EditionFragment.enterMaskMode() = startCutout()
private var EditionFragment.pendingIntent
    get() = intentPending
    set(value) { intentPending = value }
