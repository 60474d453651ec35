package app.editor2

import android.net.Uri
import com.pellania.photostostickers.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Gets a file path for an image the user picked (gallery, Google Photos or camera) and hands it to
 * onLoaded; onLoaded gets null when there is none.
 */
class ImportImageJob(
    private val activity: MainActivity,
    private val uri: Uri,
    private val onLoaded: (String?) -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onLoaded(activity.copyUriToFile(uri))
    }
}
