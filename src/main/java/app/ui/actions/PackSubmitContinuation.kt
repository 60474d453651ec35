/*
 * Checks the current pack before submission and calls the callback only when the pack passes. If
 * the pack has no name or no Play Store link, SetStoreLinksAction first runs on the IO dispatcher
 * while the wait dialog shows. The non-null stickers are then counted. In order, a missing tray
 * image shakes the tray view, fewer than three stickers shows an alert, and otherwise
 * StickerContentProviderCompat.validatePack decides.
 */
package app.ui.actions

import android.animation.ValueAnimator
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.PackDetailsFragment
import common.ShakeAnimationListener
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import validation.StickerContentProviderCompat
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.sticker.pack.StickerPack
import databinding.PackDetailsBinding

internal suspend fun PackDetailsFragment.submitPack(callback: () -> Unit) {
    val stickerPack = mainActivity.currentStickerPack!!
    if (stickerPack.name.length == 0 || mainActivity.currentStickerPack!!.androidPlayStoreLink.length == 0) {
        mainActivity.showPleaseWait(null, null)
        val pack = mainActivity.currentStickerPack!!
        withContext(Dispatchers.IO) {
            submit(pack)
        }
        mainActivity.hidePleaseWait(false)
    }
    // Empty slots are null entries, so only filled slots are counted; slots [a, null, b] give 2.
    var stickerCount = 0
    val it = mainActivity.currentStickerPack!!.stickers.iterator()
    while (it.hasNext()) {
        val next = it.next()
        if (next != null) {
            stickerCount++
        }
    }
    if (mainActivity.currentStickerPack!!.trayImageFile.length == 0) {
        mainActivity.showToast(2132017645)
        val trayImage = binding!!.trayImage
        val animator = ValueAnimator.ofFloat(0f, 4f)
        animator.duration = 500
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // value runs from 0 to 4 over 500 ms, so the sine makes four full swings of ±10
            // degrees; at value 0.25 the rotation is sin(π/2)·10 = 10.
            trayImage.rotation = (sin(value * 2 * PI) * 10).toFloat()
        }
        animator.addListener(ShakeAnimationListener(trayImage))
        animator.start()
    } else if (stickerCount < 3) {
        // Appends the number of stickers still needed; for example, a pack with one sticker gives
        // 3 - 1 = 2.
        MainActivity.showAlert(
            mainActivity,
            getString(2132017548) + " " + (3 - stickerCount),
            getString(2132017264),
            getString(2132017641)
        )
    } else {
        try {
            StickerContentProviderCompat.validatePack(mainActivity, mainActivity.currentStickerPack!!)
            callback.invoke()
        } catch (e: IllegalStateException) {
            MainActivity.showAlert(
                mainActivity,
                null,
                e.message,
                getString(2132017641)
            )
        }
    }
}

/** The coroutine body that Java callers launch with these arguments (completion last, unused): runs [submitPack]. */
class PackSubmitContinuation(
    private val fragment: PackDetailsFragment,
    private val callback: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.submitPack(callback)
}

// Names this file uses for work and members that the app's classes hold under other names.
private fun PackDetailsFragment.submit(pack: StickerPack) = SetStoreLinksAction(this, pack, null).invoke(null, null)
private val PackDetailsBinding.trayImage get() = imageView
private fun MainActivity.showToast(textRes: Int) = MainActivity.showToastResource(this, textRes)
private fun MainActivity.Companion.showAlert(activity: MainActivity, title: String?, message: String?, button: String?) =
    showMessageDialogStatic(activity, title, message, button)
