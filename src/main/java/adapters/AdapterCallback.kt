package adapters

import com.pellania.photostostickers.fragments.EditionFragment

/**
 * Listener of the gradient-stop list (CounterAdapter.onChangeListener). The list's click handlers
 * read fragment to reach the editor; invoke selects the stop at position without redrawing the
 * list, which has already marked it.
 */
class AdapterCallback(@JvmField val fragment: Any, @JvmField val kind: Int) : (Int) -> Unit {
    override fun invoke(position: Int) {
        (fragment as EditionFragment).selectGradientPoint(position, false)
    }
}
