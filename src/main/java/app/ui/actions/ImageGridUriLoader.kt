/*
 * Follows the same steps as imageGridPathLoader: the external Uri is copied through copyUriToFile,
 * the wait indicator is hidden with false, and the result goes to ImageGridFragment.showImage.
 * ImageGridUriLoader wraps the call as a coroutine body whose scope is unused.
 */
package app.ui.actions

import android.net.Uri
import com.pellania.photostostickers.fragments.ImageGridFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun imageGridUriLoader(fragment: ImageGridFragment, externalUri: Uri) {
    var mainActivity = fragment.getMainActivity()
    val image = mainActivity.copyUriToFile(externalUri)
    mainActivity = fragment.getMainActivity()
    mainActivity.hidePleaseWait(false)
    ImageGridFragment.showImage(fragment, image)
}

/** The coroutine body that Java callers launch with these arguments (completion last, unused): runs [imageGridUriLoader]. */
class ImageGridUriLoader(
    private val fragment: ImageGridFragment,
    private val externalUri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = imageGridUriLoader(fragment, externalUri)
}
