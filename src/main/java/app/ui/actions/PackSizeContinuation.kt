/*
 * Copies the current sticker into another pack and then refreshes this screen. copyStickerToPack
 * takes the current pack and slot as the source and the given pack and index as the target. On
 * success, RemoveStickerJob runs on the IO dispatcher for the current slot, and then the list
 * item, the size label and a toast naming the target pack are updated. A failed copy shows the
 * loading toast and stops.
 */
package app.ui.actions

import android.text.format.Formatter
import com.pellania.photostostickers.fragments.PackDetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sticker.pack.StickerPack
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import databinding.PackDetailsBinding

internal suspend fun PackDetailsFragment.updatePackSize(
    stickerPack: StickerPack,
    stickerIndex: Int
) {
    mainActivity.showPleaseWait(null, null)
    // Pack identifiers are strings parsed with toInt, which throws NumberFormatException if one of
    // them is not numeric.
    val success =
        loadSize(
            mainActivity.currentStickerPack!!.identifier.toInt(),
            mainActivity.stickerPosition,
            stickerPack.identifier.toInt(),
            stickerIndex
        )
    if (!success) {
        mainActivity.showLoadingToast()
        mainActivity.hidePleaseWait(false)
        return
    }
    // The slot is read before the switch to IO, so the job gets the value it has at this moment.
    val position = mainActivity.stickerPosition
    withContext(Dispatchers.IO) {
        loadPackSizes(position)
    }
    adapter.notifyItemChanged(mainActivity.stickerPosition)
    binding!!.sizeText.text =
        Formatter.formatShortFileSize(mainActivity, mainActivity.currentStickerPack!!.size)
    refresh()
    mainActivity.showToast(mainActivity.getString(2132017552) + " " + stickerPack.title, true, false)
    mainActivity.hidePleaseWait(false)
}

/** The coroutine body that Java callers launch with these arguments (completion last, unused): runs [updatePackSize]. */
class PackSizeContinuation(
    private val fragment: PackDetailsFragment,
    private val stickerPack: StickerPack,
    private val stickerIndex: Ref.IntRef,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The IntRef is read when the coroutine runs, so a change made to it after construction is
     * still seen.
     */
    override suspend fun invoke(scope: CoroutineScope) = fragment.updatePackSize(stickerPack, stickerIndex.element)
}

// Names this file uses for work and members that the app's classes hold under other names.
private suspend fun PackDetailsFragment.loadSize(fromPack: Int, fromPosition: Int, toPack: Int, toPosition: Int) =
    PackDetailsFragment.copyStickerToPack(this, fromPack, fromPosition, toPack, toPosition)
private fun PackDetailsFragment.loadPackSizes(position: Int) = RemoveStickerJob(this, position, null).invoke(null, null)
private val PackDetailsBinding.sizeText get() = sizeView
private val StickerPack.title get() = name
