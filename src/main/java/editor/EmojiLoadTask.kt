package editor

import app.ui.actions.EditionCallback
import com.pellania.photostostickers.fragments.EditionFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Save of the pack's tray icon (position 1024, see EditionFragment.showEmojis): a tray icon has no
 * emojis, so the emoji dialog is skipped and the save runs as if none had been chosen. The wait
 * screen shown by showEmojis is hidden first, because the save shows its own.
 */
class EmojiLoadTask(private val fragment: EditionFragment, private val emojis: List<String>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.mainActivity.hidePleaseWait(false)
        EditionCallback(fragment, 4).invoke(emojis ?: ArrayList<String>())
    }
}
