package app.ui.actions

import android.content.Intent
import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.pellania.photostostickers.MainActivity

open class StickerBaseFragment : BaseFragment() {
    @JvmField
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

    override fun onProgressChanged(position: Int) { }

    /**
     * Uses activity, not requireActivity, so a detached fragment does nothing instead of throwing.
     */
    open fun clearCache() { (activity as? MainActivity)?.toolbarItems?.clear() }

    override fun onPageChanged(position: Int) { }

    override fun onItemSelected(pos: Int) { }

    override fun onEditionReady() { }

    override fun handleIntent(intent: Intent) { }

    /** Registers this screen's toolbar actions (clearCache) and lays out the toolbars again. */
    fun setUpFragment() {
        clearCache()
        mainActivity.updateToolbarLists(true)
    }
}

/**
 * The same activity as [StickerBaseFragment.mainActivity], for Kotlin callers that write the
 * getter call (Java calls the property's getter by this name).
 */
fun StickerBaseFragment.getMainActivity(): MainActivity = mainActivity
