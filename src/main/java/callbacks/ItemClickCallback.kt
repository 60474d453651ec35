package callbacks

import android.view.View
import com.pellania.photostostickers.fragments.PackDetailsFragment

/**
 * Tap on a cell of the pack screen's sticker grid (kind 2): opens the menu of that slot, or the
 * editor for an empty one (PackDetailsFragment.showStickerMenu).
 */
class ItemClickCallback(private val fragment: PackDetailsFragment, private val kind: Int) : (View, Int) -> Unit {
    override fun invoke(view: View, position: Int) {
        if (kind == 2) fragment.showStickerMenu(position, view)
    }
}
