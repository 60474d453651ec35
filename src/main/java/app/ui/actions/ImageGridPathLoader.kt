/*
 * Hands an external Uri to the main activity's copyUriToFile. It then hides the wait indicator
 * with false and passes the result to ImageGridFragment.showImage together with the fragment.
 * ImageGridPathLoader only adapts this call into a coroutine body that ignores its scope.
 */
package app.ui.actions

import android.net.Uri
import com.pellania.photostostickers.fragments.ImageGridFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun imageGridPathLoader(fragment: ImageGridFragment, externalUri: Uri) {
    var mainActivity = fragment.getMainActivity()
    val image = mainActivity.copyUriToFile(externalUri)
    mainActivity = fragment.getMainActivity()
    mainActivity.hidePleaseWait(false)
    // Whatever copyUriToFile returned reaches showImage with no null check in this function.
    ImageGridFragment.showImage(fragment, image)
}

/** The coroutine body that Java callers launch with these arguments (completion last, unused): runs [imageGridPathLoader]. */
class ImageGridPathLoader(
    private val fragment: ImageGridFragment,
    private val externalUri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = imageGridPathLoader(fragment, externalUri)
}
