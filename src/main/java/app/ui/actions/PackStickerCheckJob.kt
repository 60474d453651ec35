/*
 * Asks ActionHandler2 for a sticker position in two ranges, first after the given position and
 * then from the start, and copies that sticker within the open pack. A successful copy refreshes
 * the item, the size label and the header. ActionHandler2 reports through an IntRef, where -1
 * means nothing was found. The wait indicator is shown at the start and hidden after every branch.
 */
package app.ui.actions

import android.text.format.Formatter
import app.editor2.AppUtils
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.PackDetailsFragment
import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import databinding.PackDetailsBinding

suspend fun PackDetailsFragment.checkPackSticker(position: Int) {
    val activity = getMainActivity()
    activity.showPleaseWait(null, null)
    val stickerPosition = Ref.IntRef()
    // ActionHandler2 writes any position into this. Example: position 7 calls (8, 30), then (0, 7)
    // only if the first call left -1.
    stickerPosition.element = -1
    val actionHandler = ActionHandler2(this@checkPackSticker, 5, stickerPosition)
    actionHandler.invoke(position + 1, 30)
    if (stickerPosition.element == -1) {
        actionHandler.invoke(0, position)
    }
    if (stickerPosition.element != -1) {
        val identifier = getMainActivity().currentStickerPack!!.identifier
        // The pack identifier must parse as a decimal Int, or toInt throws. The same pack is
        // passed as both source and target of the copy.
        val iIdentifier = identifier.toInt()
        val stickerPosition2 = getMainActivity().stickerPosition.toInt()
        val found = verifyPackSticker(iIdentifier, stickerPosition2, iIdentifier, stickerPosition.element)
        // A false result only shows a toast; the list stays as it was.
        if (found) {
            adapter.notifyItemChanged(stickerPosition.element)
            binding!!.let {
                val sizeText = Formatter.formatShortFileSize(
                    getMainActivity(),
                    getMainActivity().currentStickerPack!!.size
                )
                it.sizeText.text = sizeText
            }
            updateHeader()
        } else {
            getMainActivity().showLoadingToast()
        }
    } else {
        // Reached when both searches left -1.
        AppUtils.showFinalAlertDialog(
            getMainActivity(),
            null,
            R.string.iv_sticker_not_found,
            5
        )
    }
    val mainActivity = getMainActivity()
    mainActivity.hidePleaseWait(false)
}

/** The coroutine body that PackDetailsFragment launches with these arguments (completion last, unused): runs [checkPackSticker]. */
class PackStickerCheckJob(
    private val fragment: PackDetailsFragment,
    private val position: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.checkPackSticker(position)
}

// Names this file uses for work and members that the app's classes hold under other names.
private suspend fun PackDetailsFragment.verifyPackSticker(fromPack: Int, fromPosition: Int, toPack: Int, toPosition: Int) =
    PackDetailsFragment.copyStickerToPack(this, fromPack, fromPosition, toPack, toPosition)
private fun PackDetailsFragment.updateHeader() = PackDetailsFragment.showPackBackground(this)
private val PackDetailsBinding.sizeText get() = sizeView
