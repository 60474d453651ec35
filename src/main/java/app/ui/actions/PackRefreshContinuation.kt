package app.ui.actions

import com.pellania.photostostickers.fragments.PackDetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun PackDetailsFragment.refreshPack() {
    // Pack info loads off the main thread; refresh runs only once that finishes.
    withContext(Dispatchers.Default) {
        loadPackInfoAsync()
    }
    refresh()
}

/** The coroutine body that PackDetailsFragment launches with these arguments (completion last, unused): runs [refreshPack]. */
class PackRefreshContinuation(
    private val fragment: PackDetailsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.refreshPack()
}

// Names this file uses for work and members that the app's classes hold under other names.
private fun PackDetailsFragment.loadPackInfoAsync() = CheckWhatsAppInstalledAction(this, null).invoke(null, null)
