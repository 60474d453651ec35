/*
 * Finishes an edit session. The sticker is saved off the main thread, then the current pack
 * identifier and sticker position are stored as preferences. A result bundle with both flags and
 * the pack extras is handed to the fragment under the main fragment's id, and the project is
 * cleared last. currentStickerPack must be non-null, or the !! calls throw.
 */
package app.ui.actions

import android.os.Bundle
import app.editor2.AppUtils.setIntPref
import app.editor2.AppUtils.setStringPref
import data.StickerProject
import app.sticker.pack.Sticker
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.EditionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.pellania.photostostickers.MainActivity

internal class RefreshEditionCoroutine(
    private val fragment: EditionFragment,
    private val items: MutableList<DrawingItem?>,
    private val config: StickerProject
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            SaveEditionAction(fragment, items, config).invoke(this)
        }
        fragment.mainActivity.hidePleaseWait(false)
        setStringPref(
            fragment.mainActivity,
            "key_csp",
            fragment.mainActivity.currentStickerPack!!.identifier
        )
        setIntPref(
            fragment.mainActivity,
            "key_cpo",
            fragment.mainActivity.stickerPosition
        )
        // 1024 marks the tray icon, which has no sticker
        val sticker: Sticker? =
            if (fragment.mainActivity.stickerPosition == 1024)
                null
            else
                fragment.mainActivity.currentStickerPack!!.stickers[fragment.mainActivity.stickerPosition]!!
        val result = Bundle()
        result.putBoolean("key_gbt", true)
        result.putBoolean("key_hba", true)
        fragment.mainActivity.putStickerPackExtras(
            result,
            fragment.mainActivity.currentStickerPack!!,
            sticker
        )
        fragment.onFragmentResult(R.id.mainFragment, result)
        // Cleared only after the preferences and the result have been built from the current pack.
        fragment.mainActivity.clearSession()
    }
}
// Names this file uses for members that the app's classes hold under other names.
private fun MainActivity.clearSession() = clearProject()

/** The emojis of the sticker being saved (SaveEditionAction stores them with it). */
private typealias DrawingItem = String
