package runnables

import com.pellania.photostostickers.fragments.EditionFragment

/**
 * Selects color on the editor's colour picker once more, after the picker has laid itself out
 * (posted by EditionFragment.showColorPicker).
 */
class ColorRunnable(private val color: Int, private val kind: Int, private val fragment: EditionFragment) : Runnable {
    override fun run() {
        fragment.binding.colorPicker.setColorInternal(color, true)
    }
}
