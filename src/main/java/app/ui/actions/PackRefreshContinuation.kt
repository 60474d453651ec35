package app.ui.actions

import com.pellania.photostostickers.fragments.PackDetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PackDetailsFragment.refreshPack() {
    // Pack info loads off the main thread; refresh runs only once that finishes.
    withContext(Dispatchers.Default) {
        loadPackInfoAsync()
    }
    refresh()
}
