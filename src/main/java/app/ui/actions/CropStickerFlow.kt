package app.ui.actions

import android.graphics.RectF
import com.pellania.photostostickers.fragments.EditionFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The crop runs on the IO dispatcher. Afterwards the wait indicator is hidden and the flags are
 * applied whatever the outcome. The new layer is selected on status 1, and an error dialog is
 * shown on status 2.
 */
suspend fun cropStickerFlow(
    fragment: EditionFragment,
    selectedPath: String,
    cropRect: RectF
) {
    val status: Ref.IntRef = Ref.IntRef()
    val layerId: Ref.IntRef = Ref.IntRef()

    // Run the crop on the IO dispatcher
    withContext(Dispatchers.IO) {
        cropStickerAction(selectedPath, fragment, cropRect, layerId, status)
    }

    // Update the UI with the result
    fragment.mainActivity.hidePleaseWait(false)
    EditionFragment.applyEditFlags(fragment, 3)
    if (status.element == 1) {
        fragment.selectPathIndex(layerId.element)
    } else if (status.element == 2) {
        fragment.mainActivity.showErrorDialog()
    }
}

/** The coroutine body that Java callers launch with these arguments (completion last, unused): runs [cropStickerFlow]. */
class CropStickerFlow(
    private val fragment: EditionFragment,
    private val selectedPath: String,
    private val cropRect: RectF,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = cropStickerFlow(fragment, selectedPath, cropRect)
}
