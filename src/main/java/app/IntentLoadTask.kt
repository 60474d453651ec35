package app

import android.content.Intent
import android.net.Uri
import com.pellania.photostostickers.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Body of MainActivity.handleIntent: puts into result the file path of the image an app shared
 * (the EXTRA_STREAM of ACTION_SEND, else the intent's data), or null when it has none.
 */
class IntentLoadTask(
    private val activity: MainActivity,
    private val intent: Intent?,
    private val result: Ref.ObjectRef<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("DEPRECATION")
        val uri = intent?.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: intent?.data
        result.element = if (uri != null) activity.copyUriToFile(uri) else null
    }
}
