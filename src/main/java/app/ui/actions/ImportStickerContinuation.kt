package app.ui.actions

import android.content.Intent
import com.pellania.photostostickers.fragments.PackDetailsFragment
import common.showFinalAlertDialogFromResources
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.pellania.photostostickers.MainActivity

internal suspend fun PackDetailsFragment.importSticker(data: Intent) {
    val fileName = mainActivity.handleIntent(data)
    // The wait dialog is hidden whether or not the intent yielded a file name.
    mainActivity.hidePleaseWait(false)
    if (fileName != null) {
        // The project is cleared only once a file name is known; a null name leaves everything
        // untouched.
        mainActivity.clearProject()
        mainActivity.importedFileName = fileName
        val stickerPack = mainActivity.currentStickerPack!!
        val stickers = stickerPack.stickers
        // First free slot in the pack
        var position = -1
        for (i in stickers.indices) {
            if (stickers[i] == null) {
                position = i
                break
            }
        }
        // A position of -1 means every slot holds a sticker, so an alert is shown instead.
        if (position != -1) {
            mainActivity.stickerPosition = position
            onFragmentResult(2131362111, null)
        } else {
            mainActivity.showFinalAlertDialogFromResources(messageRes = 2132017305)
        }
    }
}

/** The coroutine body that PackDetailsFragment launches with these arguments (completion last, unused): runs [importSticker]. */
class ImportStickerContinuation(
    private val fragment: PackDetailsFragment,
    private val data: Intent,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.importSticker(data)
}
// Names this file uses for members that the app's classes hold under other names.
private var MainActivity.importedFileName
    get() = bg2Uri
    set(value) { bg2Uri = value }
