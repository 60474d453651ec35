package app.ui.actions

import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.PackDetailsFragment
import data.StickerProject as PackInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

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

/** The coroutine body that PackDetailsFragment launches with these arguments (completion last, unused): runs [savePack]. */
class PackSaveContinuation(
    private val fragment: PackDetailsFragment,
    private val stickerIndex: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.savePack(stickerIndex)
}

// Names this file uses for work and members that the app's classes hold under other names.
private fun PackDetailsFragment.loadPackInfo(stickerIndex: Int): PackInfo? {
    val project = Ref.ObjectRef<Any?>()
    LoadPackInfoJob(this, project, stickerIndex, null).invoke(null, null)
    return project.element as PackInfo?
}
private val MainActivity.loadedContractsClasses get() = projectLayers
/** Reads the packs from storage again (MainActivity.loadStickerPacks); the editor opens next. */
private suspend fun MainActivity.reloadStickerPacks() {
    loadStickerPacks()
}
