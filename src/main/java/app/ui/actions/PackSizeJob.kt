/*
 * Removes a sticker from the open pack on the IO dispatcher, then refreshes the pack screen with
 * either an empty-pack placeholder or the changed list item and size label, followed by the
 * header. The wait indicator is shown first and hidden after the IO work returns, before any view
 * changes.
 */
package app.ui.actions

import android.text.format.Formatter
import android.widget.ImageView
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.PackDetailsFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import databinding.PackDetailsBinding

suspend fun PackDetailsFragment.updatePackSize(position: Int) {
    val activity = getMainActivity()
    activity.showPleaseWait(null, null)
    val isLast = Ref.BooleanRef()

    // Position 1024 takes the delete path, the only one that can set isLast; any other position
    // removes the sticker at that index.
    if (position == 1024) {
        withContext(Dispatchers.IO) {
            DeletePackStickerJob(this@updatePackSize, isLast, null).invoke(this, null)
        }
    } else {
        withContext(Dispatchers.IO) {
            RemoveStickerJob(this@updatePackSize, position, null).invoke(this, null)
        }
    }


    run {
        val mainActivity = getMainActivity()
        mainActivity.hidePleaseWait(false)
        val isLast2 = isLast.element
        // A true isLast swaps in the not-found placeholder and skips the list and size updates.
        if (isLast2) {
            binding!!.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding!!.image.setImageResource(R.drawable.ic_add_sticker_not_found)
        } else {
            adapter.notifyItemChanged(position)
            binding?.let {
                val sizeText = Formatter.formatShortFileSize(
                    getMainActivity(),
                    getMainActivity().currentStickerPack!!.size
                )
                it.sizeText.text = sizeText
            }
        }
    }

    // The header refresh runs on both branches.
    updateHeader()
}

/** The coroutine body that Java callers launch with these arguments (completion last, unused): runs [updatePackSize]. */
class PackSizeJob(
    private val fragment: PackDetailsFragment,
    private val position: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.updatePackSize(position)
}

// Names this file uses for work and members that the app's classes hold under other names.
private fun PackDetailsFragment.updateHeader() = PackDetailsFragment.showPackBackground(this)
private val PackDetailsBinding.image get() = imageView
private val PackDetailsBinding.sizeText get() = sizeView
