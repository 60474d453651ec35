package app.ui.actions

import com.pellania.photostostickers.fragments.PackDetailsFragment
import app.dialogs.StickerPacksFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sticker.pack.StickerPack
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun PackDetailsFragment.choosePack() {
    var result: List<StickerPack>? = null
    withContext(Dispatchers.IO) {
        result = loadStickerPacks()
    }
    // This function only hides the wait dialog; it never shows it.
    mainActivity.hidePleaseWait(false)
    val packs = result
    val dialog = StickerPacksFragment(mainActivity, packs)
    dialog.title = getString(2132017551)
    dialog.setCancelable(true)
    // The handler gets the same list the dialog was built with, so a position indexes into that
    // list.
    dialog.callback = ActionHandler2(packs, 4, this)
    dialog.show(mainActivity.supportFragmentManager, "ChoosePackDialog")
}

/** The coroutine body that PackDetailsFragment launches with these arguments (completion last, unused): runs [choosePack]. */
class ChoosePackContinuation(
    private val fragment: PackDetailsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.choosePack()
}

// Names this file uses for members that the app's classes hold under other names.
private suspend fun PackDetailsFragment.loadStickerPacks() = mainActivity.loadStickerPacks()
private var StickerPacksFragment.title
    get() = subtitle
    set(value) { subtitle = value }
