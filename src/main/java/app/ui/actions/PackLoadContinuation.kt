package app.ui.actions

import com.pellania.photostostickers.fragments.PackDetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun PackDetailsFragment.loadPack() {
    // With no current pack there is nothing to load, so the deep link is handled instead.
    if (mainActivity.currentStickerPack != null) {
        withContext(Dispatchers.Default) {
            loadPackInfoAsync()
        }
        refresh()
    } else {
        mainActivity.handleDeepLink()
    }
}

/** The coroutine body that PackDetailsFragment launches with these arguments (completion last, unused): runs [loadPack]. */
class PackLoadContinuation(
    private val fragment: PackDetailsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.loadPack()
}

// Names this file uses for work and members that the app's classes hold under other names.
private fun PackDetailsFragment.loadPackInfoAsync() = CheckWhatsAppInstalledAction(this, null).invoke(null, null)
