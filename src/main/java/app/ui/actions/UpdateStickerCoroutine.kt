package app.ui.actions

import app.sticker.pack.StickerPack
import com.pellania.photostostickers.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateStickerCoroutine(
    private val fragment: MainFragment,
    private val sticker: StickerPack,
    private val text: String,
    private val position: Int
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            RenamePackAction(fragment, sticker, text).invoke(this)
        }
        fragment.mainActivity.hidePleaseWait(false)
        // The in-memory name changes only after the rename work returns; then only that row is
        // redrawn.
        sticker.name = text
        fragment.adapter.notifyItemChanged(position)
    }
}
