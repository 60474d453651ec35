package ui

import androidx.lifecycle.lifecycleScope
import app.ui.actions.PackSaveContinuation
import com.pellania.photostostickers.fragments.PackDetailsFragment
import kotlinx.coroutines.launch

/**
 * "Edit" of the pack screen's sticker menu (kind 2), run once the user confirms: the stored
 * project of slot position is loaded into the editor, which then opens on it (PackSaveContinuation).
 */
class ColorActions(
    private val position: Int,
    private val kind: Int,
    private val fragment: PackDetailsFragment
) : () -> Unit {

    override fun invoke() {
        if (kind == 2) fragment.lifecycleScope.launch(block = PackSaveContinuation(fragment, position, null))
    }
}
