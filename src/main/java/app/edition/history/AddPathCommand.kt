/*
 * Undoable insertion of a path into the shared path list. Apply puts the path into the list and
 * rebuilds its filtered bitmap if it is an image. Revert takes the path out, frees that bitmap and
 * clears the canvas controller's edited path.
 */
package app.edition.history

import app.path.EditablePath
import app.path.ImagePath
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment

class AddPathCommand(
    private val activity: MainActivity,
    targetPath: EditablePath,
    private val paths: MutableList<EditablePath>
) : PathCommand(targetPath) {

    /**
     * Position recorded by revert so apply reinserts the path there; starts at -1, and an
     * out-of-range value appends.
     */
    private var index: Int = -1

    override fun apply() {
        // Example: reverting B in [A, B, C] stores 1 and leaves [A, C], so this apply inserts at 1
        // again; if the list has since shrunk below that index, the path is appended.
        if (index >= 0 && index < paths.size) {
            paths.add(index, path!!)
        } else {
            paths.add(path!!)
        }
        if (path is ImagePath) {
            activity.refreshImageBitmap(path as ImagePath)
        }
    }

    override fun revert() {
        // The position is recorded before removal so the next apply restores the original order;
        // an absent path gives -1, so nothing is removed and a later apply appends.
        index = paths.indexOf(path)
        if (index != -1) {
            paths.remove(path)
        }
        if (path is ImagePath) {
            activity.clearLayerBitmap(path as ImagePath)
        }
        (activity.currentFragment as? EditionFragment)?.canvasController?.clearEditedPath()
    }
}

// MainActivity's names for the image-layer helpers called above.
private fun MainActivity.refreshImageBitmap(imagePath: ImagePath) = restoreFilteredBitmap(imagePath)
private fun MainActivity.clearLayerBitmap(imagePath: ImagePath) = releaseFilteredBitmap(imagePath)
