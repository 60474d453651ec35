/*
 * Fetches a stored pair for a local path through fetchSerializable. When the pair exists, it
 * builds a PhotoEntry for setCloneMask; when it is null, a loading toast is shown instead. Either
 * way the wait indicator is hidden afterwards and handleDeepLink runs last.
 */
package app.ui.actions

import android.graphics.Bitmap
import app.editor2.PhotoEntry
import com.pellania.photostostickers.fragments.ImageGridFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun loadStickerBitmapJob(fragment: ImageGridFragment, localPath: String) {
    var mainActivity = fragment.getMainActivity()
    val result = mainActivity.fetchSerializable(localPath)
    if (result != null) {
        fragment.getMainActivity().setCloneMask(
            PhotoEntry(
                result.first as Bitmap,
                localPath,
                (result.second as Number).toInt()
            )
        )
    } else {
        fragment.getMainActivity().showLoadingToast()
    }
    mainActivity = fragment.getMainActivity()
    mainActivity.hidePleaseWait(false)
    fragment.getMainActivity().handleDeepLink()
}

/** The coroutine body that Java callers launch with these arguments (completion last, unused): runs [loadStickerBitmapJob]. */
class LoadStickerBitmapJob(
    private val fragment: ImageGridFragment,
    private val localPath: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadStickerBitmapJob(fragment, localPath)
}
