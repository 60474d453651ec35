package app.edition.history

import app.editor2.StickerPoints
import app.path.EditablePath
import app.path.ImagePath
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment

/**
 * Undoable face change on an image path: apply uses the new value, revert the old one.
 */
internal class FaceSwapCommand(
    private val activity: MainActivity,
    private val myFace: StickerPoints,
    targetPath: EditablePath,
    private val modelOld: Int,
    private val modelNew: Int
) : PathCommand(targetPath) {

    /**
     * Does nothing unless the current fragment is an EditionFragment; path must be an ImagePath or
     * the cast throws.
     */
    override fun apply() {
        (activity.currentFragment as? EditionFragment)?.applyFaceToImage(path as ImagePath, myFace, modelNew)
    }

    /**
     * Same face points, applied with the old model value.
     */
    override fun revert() {
        (activity.currentFragment as? EditionFragment)?.applyFaceToImage(path as ImagePath, myFace, modelOld)
    }
}
