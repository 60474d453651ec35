package app.ui.actions

import android.content.Intent
import com.pellania.photostostickers.fragments.ImageGridFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.pellania.photostostickers.MainActivity

suspend fun imageGridIntentLoader(fragment: ImageGridFragment, intent: Intent) {
    // Without a current sticker pack the intent is never read and edition starts directly.
    if (fragment.getMainActivity().currentStickerPack == null) {
        fragment.getMainActivity().hidePleaseWait(true)
        fragment.onEditionReady()
    } else {
        val newItem = fragment.getMainActivity().handleIntent(intent)
        fragment.getMainActivity().hidePleaseWait(true)
        // A null result leaves the project untouched and does not start edition.
        if (newItem != null) {
            fragment.getMainActivity().clearProject()
            fragment.getMainActivity().cloneMaskPath = newItem
            fragment.onEditionReady()
        }
    }
}

/** The coroutine body that Java callers launch with these arguments (completion last, unused): runs [imageGridIntentLoader]. */
class ImageGridIntentLoader(
    private val fragment: ImageGridFragment,
    private val intent: Intent,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = imageGridIntentLoader(fragment, intent)
}
// Names this file uses for members that the app's classes hold under other names.
private var MainActivity.cloneMaskPath
    get() = bg2Uri
    set(value) { bg2Uri = value }
