package app.ui.actions

import com.pellania.photostostickers.fragments.PackDetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
