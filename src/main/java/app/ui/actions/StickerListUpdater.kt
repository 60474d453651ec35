package app.ui.actions

import app.editor2.StickerPoints
import com.pellania.photostostickers.fragments.EditionFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import data.StickerProject
import com.pellania.photostostickers.MainActivity

suspend fun EditionFragment.updateStickerList(stickers : List<String>) {
    val activity = getMainActivity()
    val result =
        if(activity.backgroundBitmap == null) {
            activity.loadBackgroundAsync()
        }
        else {
            activity.awaitBackground()
        }
    // The background loads only when none is cached; View.post then applies the update on the UI
    // thread.
    canvasView.post { lifecycleScope.launch { RefreshEditionCoroutine(this@updateStickerList, stickers.toMutableList<String?>(), result as StickerProject).invoke() } }
}

/** The coroutine body that Java callers launch with (fragment, emojis, completion): runs [updateStickerList]. */
class StickerListUpdater(
    private val fragment: EditionFragment,
    private val emojis: List<String>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.updateStickerList(emojis)
}
// Names this file uses for members that the app's classes hold under other names.
private val MainActivity.backgroundBitmap get() = currentProject
