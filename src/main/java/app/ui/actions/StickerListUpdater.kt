package app.ui.actions

import app.editor2.StickerPoints
import com.pellania.photostostickers.fragments.EditionFragment

suspend fun EditionFragment.updateStickerList(stickers : List<StickerPoints>) {
    val activity = getMainActivity()
    val result =
        if(activity.backgroundBitmap == null) {
            activity.loadBackgroundAsync()
        }
        else {
            activity.awaitBackground()
        }
    // The background loads only when none is cached; View.post then applies the update on the UI
    // thread.
    canvasView().post(androidx.emoji2.text.l_2(this, stickers, result, 6))
}
