package app.ui.actions

import com.pellania.photostostickers.fragments.PackDetailsFragment
import data.PackInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a wait dialog for the whole save. Both exit paths below hide it again.
 */
internal suspend fun PackDetailsFragment.savePack(stickerIndex: Int) {
    mainActivity.showPleaseWait(null, null)
    var result: PackInfo? = null
    withContext(Dispatchers.IO) {
        result = loadPackInfo(stickerIndex)
    }
    // A null pack info stops here with a toast, before anything is added to a pack.
    if (result == null) {
        mainActivity.hidePleaseWait(false)
        mainActivity.showLoadingToast()
        return
    }
    val activity = mainActivity
    val packs = mainActivity.loadedContractsClasses
    val packInfo = result!!
    withContext(Dispatchers.IO) {
        addProjectToPack(activity, packInfo, packs)
    }
    // The pack list is reloaded on the main thread only after the add finishes.
    val reloadActivity = mainActivity
    withContext(Dispatchers.Main) {
        reloadActivity.reloadStickerPacks()
    }
    mainActivity.hidePleaseWait(false)
    onFragmentResult(2131362111, null)
}
