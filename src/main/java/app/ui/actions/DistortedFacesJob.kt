/*
 * Opens the sticker picker for the first detected face, or shows a no-face alert when there is
 * none; DistortedFacesJob wraps this as a coroutine body. The wait indicator is hidden on both
 * paths before any dialog appears, and the shared AppUtils matrix state is reset before the picker
 * opens.
 */
package app.ui.actions

import android.graphics.Bitmap
import app.editor2.AppUtils
import app.editor2.StickerPoints
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.EditionFragment
import app.dialogs.StickerPickerDialog
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun EditionFragment.distortFaces(faces: List<StickerPoints>?, background: Bitmap) {
    // Null and empty lists both end here, with nothing else prepared.
    if (faces == null || faces.isEmpty()) {
        val mainActivity = getMainActivity()
        mainActivity.hidePleaseWait(false)
        AppUtils.showFinalAlertDialog(
            getMainActivity(),
            null,
            R.string.iv_no_face_detected,
            5
        )
        return
    }

    val faceBitmap = prepareFaceBitmap(background, faces.first())

    val mainActivity = getMainActivity()
    mainActivity.hidePleaseWait(false)
    val rows = 5
    // Cleared every time, so the check below only sets maxLength to 25 (5 × 5) when it differs.
    AppUtils.matrixValues = null
    val columns = 5
    val maxLength = rows * columns
    if (maxLength != AppUtils.maxLength) {
        AppUtils.matrixValues = null
        AppUtils.maxLength = maxLength
    }

    val faceEntry = faces.first()
    // Only the first face is passed to the picker; any others are ignored.
    val dialog = StickerPickerDialog().apply {
        setCancelable(true)
        stickerSource = faceEntry
        this@apply.background = faceBitmap
        this@apply.callback = EditionCallback(this@distortFaces, 10)
    }
    dialog.show(getMainActivity().supportFragmentManager, "DistortedFacesDialog")
}

/** The coroutine body that Java callers launch with these arguments (completion last, unused): runs [distortFaces]. */
class DistortedFacesJob(
    private val faces: List<StickerPoints>?,
    private val fragment: EditionFragment,
    private val background: Bitmap,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.distortFaces(faces, background)
}
