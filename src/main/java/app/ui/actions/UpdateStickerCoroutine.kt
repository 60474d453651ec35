/*
 * Renames a sticker pack. RenamePackAction runs on the IO dispatcher, and only after it returns is
 * the overlay hidden, the in-memory name set and the list row at position redrawn. The overlay is
 * hidden here but never shown.
 */
package app.ui.actions

import app.sticker.pack.StickerPack
import com.pellania.photostostickers.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class UpdateStickerCoroutine(
    private val fragment: MainFragment,
    private val sticker: StickerPack,
    private val text: String,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {
    /** For Java callers, which pass a completion last (unused). */
    constructor(fragment: MainFragment, sticker: StickerPack, text: String, position: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(fragment, sticker, text, position)

    /** Lets the body be launched as a coroutine block. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            RenamePackAction(fragment, sticker, text).invoke(this)
        }
        fragment.mainActivity.hidePleaseWait(false)
        // If the rename throws, withContext rethrows it before this line, so the name and the row
        // stay as they were.
        sticker.name = text
        fragment.adapter.notifyItemChanged(position)
    }
}
