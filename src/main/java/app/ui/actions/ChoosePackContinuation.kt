package app.ui.actions

import com.pellania.photostostickers.fragments.PackDetailsFragment
import app.dialogs.StickerPacksFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sticker.pack.StickerPack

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
    dialog.onPackSelected = { position -> onPackSelected(packs, position) }
    dialog.show(mainActivity.supportFragmentManager, "ChoosePackDialog")
}
