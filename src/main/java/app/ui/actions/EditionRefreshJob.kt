/*
 * Applies the given image path through ApplyIpAction on the main dispatcher, then redraws the
 * canvas and hides the wait indicator once that call has returned.
 */
package app.ui.actions

import com.pellania.photostostickers.fragments.EditionFragment
import app.path.ImagePath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditionFragment.refreshEdition(pack: ImagePath) {
    withContext(Dispatchers.Main) {
        ApplyIpAction(this@refreshEdition, pack, null).invoke(this, null)
    }

    canvasView.invalidate()
    getMainActivity().hidePleaseWait(false)
}

