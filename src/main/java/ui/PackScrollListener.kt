package ui

import androidx.recyclerview.widget.RecyclerView
import app.editor2.AppUtils
import com.pellania.photostostickers.fragments.PackDetailsFragment

/**
 * Scroll listener of the pack screen's sticker grid (kind 1): the add-to-WhatsApp button fades
 * out while the grid scrolls down and comes back when it scrolls up.
 */
class PackScrollListener(private val fragment: PackDetailsFragment, private val kind: Int) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (kind != 1) return
        val fab = fragment.binding?.fab ?: return
        if (dy > 0 && fab.isEnabled) {
            AppUtils.fadeOutView(fab)
        } else if (dy < 0 && !fab.isEnabled) {
            AppUtils.fadeInView(fab)
        }
    }
}
