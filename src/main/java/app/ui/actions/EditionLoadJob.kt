package app.ui.actions

import android.os.Bundle
import app.sticker.pack.Sticker as StickerWrapper
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.MainFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun editionLoadJob(fragment: MainFragment, packId: String, packIdx: Int) {
    // Any failure, including a missing pack, a null sticker or an index out of range, reloads the
    // projects instead of opening the editor.
    try {
        val packs = fragment.getMainActivity().loadStickerPacks()
        val loadData = fragment.getMainActivity().findPackById(packId, packs)!!
        var stickerWrapper: StickerWrapper? = null
        // 1024 means no single sticker is selected
        if (packIdx != 1024) {
            // Any other index must point to an existing sticker in the pack.
            stickerWrapper = loadData.getStickers()[packIdx]!!
        }
        fragment.getMainActivity().hidePleaseWait(false)
        val extras = Bundle()
        extras.putBoolean("key_hba", true)
        fragment.getMainActivity().putStickerPackExtras(extras, loadData, stickerWrapper)
        fragment.onFragmentResult(R.id.menu_item_new_sticker, extras)
    } catch (e: Exception) {
        fragment.vm.reloadProjects()
    }
}

/** The coroutine body that MainFragment launches with these arguments (completion last, unused): runs [editionLoadJob]. */
class EditionLoadJob(
    private val fragment: MainFragment,
    private val packId: String,
    private val packIdx: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = editionLoadJob(fragment, packId, packIdx)
}

// Names this file uses for members that the app's classes hold under other names.
private val MainFragment.vm get() = viewModel
