package app.ui.actions

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.pellania.photostostickers.MainActivity

open class StickerBaseFragment : Fragment() {
    val helper = StickerInfoPutter(this)

    /**
     * Throws if the fragment is detached, and the cast fails if the host is not MainActivity.
     */
    val mainActivity: MainActivity get() = requireActivity() as MainActivity

    open fun onFragmentResult(requestCode: Int, data: Bundle?) {
        // Hides only a visible wait screen.
        if (mainActivity.binding.pleaseWaitScreen.visibility == View.VISIBLE) {
            mainActivity.hidePleaseWait(false)
        }
    }

    open fun onProgressChanged(position: Int) { }

    /**
     * Uses activity, not requireActivity, so a detached fragment does nothing instead of throwing.
     */
    open fun clearCache() { (activity as? MainActivity)?.toolbarItems?.clear() }

    open fun onPageChanged(position: Int) { }

    open fun onItemSelected(pos: Int) { }

    open fun onEditionReady() { }

    open fun handleIntent(intent: Intent) { }
}
