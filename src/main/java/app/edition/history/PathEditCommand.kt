/*
 * One command class with three behaviours, chosen by the constructor and stored in mode; context,
 * extra and index mean different things per mode. Move-point swaps one point of a path between two
 * PointF values. Add-path removes a path from a list on apply and puts it back at its recorded
 * index on revert, unlinking and relinking its primary path's nextShape. Recrop has no target
 * path: apply re-extracts subjects from a crop area, revert restores the subjects.
 */
package app.edition.history

import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import androidx.lifecycle.lifecycleScope
import app.path.EditablePath
import app.path.ImagePath
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment
import android.graphics.Bitmap
import app.editor2.SubjectAreaBitmap
import app.ui.actions.StickerRenderContinuation
import kotlinx.coroutines.launch

class PathEditCommand : PathCommand {

    private val mode: Int
    /**
     * Per mode, the from PointF for move-point, or the MainActivity for add-path and recrop.
     */
    private val context: Any?
    private val extra: Any?
    private val index: Int

    /** Move-point mode: the point revert restores and the point apply sets (RenderView fills them). */
    val from: Any? get() = context
    /**
     * Only a PointF in move-point mode; in the other modes extra holds the path list or the crop
     * rectangle.
     */
    val to: Any? get() = extra

    /**
     * Both points start at (0, 0), so they must be filled before apply or revert runs; pointIndex
     * selects the point inside the path.
     */
    constructor(targetPath: EditablePath, pointIndex: Int) : super(targetPath) {
        mode = MODE_MOVE_POINT
        context = PointF()
        extra = PointF()
        this.index = pointIndex
    }

    /**
     * insertIndex is where revert puts the path back; an index outside 0 until the list size
     * appends instead.
     */
    constructor(
        activity: MainActivity,
        targetPath: EditablePath,
        paths: ArrayList<EditablePath>,
        insertIndex: Int
    ) : super(targetPath) {
        mode = MODE_ADD_PATH
        context = activity
        extra = paths
        this.index = insertIndex
        // Detach the linked path's back reference.
        targetPath.primaryPath?.nextShape = null
    }

    /**
     * Passes null as the target path, so this mode never reads path; imagePosition is the subject
     * index later handed to onSubjectsSelected.
     */
    constructor(activity: MainActivity, cropArea: RectF, imagePosition: Int) : super(null) {
        mode = MODE_RECROP
        context = activity
        extra = cropArea
        this.index = imagePosition
    }

    override fun apply() {
        when (mode) {
            MODE_MOVE_POINT -> {
                val p = path!!
                // Revert runs the same three steps with the from point, so each direction sets the
                // point, drops the ghost and rebuilds the shape with exact set to false.
                p.setPoint(index, extra as PointF)
                p.clearGhost()
                p.refreshShape(false)
            }
            MODE_ADD_PATH -> {
                @Suppress("UNCHECKED_CAST")
                (extra as MutableList<EditablePath>).remove(path)
                // Detach the linked path's back reference.
                path!!.primaryPath?.nextShape = null
                if (path is ImagePath) {
                    (context as MainActivity).clearLayerBitmap(path as ImagePath)
                }
            }
            MODE_RECROP -> {
                val fragment = (context as MainActivity).currentFragment as? EditionFragment
                if (fragment != null && fragment.isAdded) {
                    val subjectsArea = extra as RectF
                    // On API levels below N, apply does nothing in this mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Release the previous extraction before replacing it.
                        MainActivity.extractedSubjects?.let { it.bitmap.recycle() }
                        MainActivity.extractedSubjects = fragment.extractSubjects(subjectsArea)
                        val activity = fragment.mainActivity()
                        // The non-null assertion relies on the extraction just stored; once
                        // segmentation finishes, the subject at index is rendered again.
                        activity.showSubjects(MainActivity.extractedSubjects!!.bitmap) {
                            fragment.onSubjectsSelected(index)
                        }
                    }
                }
            }
        }
    }

    override fun revert() {
        when (mode) {
            MODE_MOVE_POINT -> {
                val p = path!!
                p.setPoint(index, context as PointF)
                p.clearGhost()
                p.refreshShape(false)
            }
            MODE_ADD_PATH -> {
                @Suppress("UNCHECKED_CAST")
                val pathList = extra as MutableList<EditablePath>
                // Example: with the list [A, C] and index 1, B goes back to make [A, B, C]; with
                // index 5, B is appended.
                if (index >= 0 && index < pathList.size) {
                    pathList.add(index, path!!)
                } else {
                    pathList.add(path!!)
                }
                // Relink the linked path's back reference.
                path!!.primaryPath?.nextShape = path
                if (path is ImagePath) {
                    (context as MainActivity).refreshImageBitmap(path as ImagePath)
                }
            }
            MODE_RECROP -> {
                val fragment = (context as MainActivity).currentFragment as? EditionFragment
                if (fragment != null && fragment.isAdded) {
                    // The restore is launched on the fragment's lifecycle scope, so revert returns
                    // before the subjects are restored.
                    fragment.lifecycleScope.launch {
                        fragment.restoreSubjects()
                    }
                }
            }
        }
    }

    companion object {
        private const val MODE_MOVE_POINT = 1
        private const val MODE_ADD_PATH = 2
        private const val MODE_RECROP = 0
    }
}

// Names used above for the editor's members.
private fun EditablePath.refreshShape(exact: Boolean) = EditablePath.rebuildPath(this, exact, 7)
private fun MainActivity.refreshImageBitmap(imagePath: ImagePath) = restoreFilteredBitmap(imagePath)
private fun MainActivity.clearLayerBitmap(imagePath: ImagePath) = releaseFilteredBitmap(imagePath)
private fun EditionFragment.mainActivity() = mainActivity
/** The crop made for subject segmentation (MainActivity.frameCache). */
private var MainActivity.Companion.extractedSubjects: SubjectAreaBitmap?
    get() = frameCache
    set(value) { frameCache = value }
/** Segments the crop again; onDone runs when the subjects are ready. */
private fun MainActivity.showSubjects(bitmap: Bitmap, onDone: () -> Unit) = segmentSubject(bitmap) { onDone() }
/** Redo of a picked subject: draws subject index again, without a new history entry. */
private fun EditionFragment.onSubjectsSelected(index: Int) {
    lifecycleScope.launch(block = StickerRenderContinuation(this, index, false, null))
}
/** Undo of a picked subject: the mask canvases go back to the outline and the strokes are redrawn. */
private fun EditionFragment.restoreSubjects() {
    RedrawCanvasJob(this, null).invoke(null, null)
}
