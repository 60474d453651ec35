package base

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Parent of every screen MainActivity hosts (MainActivity.currentFragment). The activity forwards
 * to it: a shared image (handleIntent), system back (onBackPressed), a toolbar item tap
 * (onProgressChanged, with the item's id), a permission granted or denied (onPageChanged /
 * onItemSelected, with the request code) and the toolbar's back button (onEditionReady).
 */
abstract class BaseFragment : Fragment() {

    open fun handleIntent(intent: Intent) { }

    /**
     * System back does what the screen's toolbar back button does, unless the screen overrides it.
     */
    open fun onBackPressed() {
        onEditionReady()
    }

    open fun onProgressChanged(position: Int) { }

    open fun onPageChanged(position: Int) { }

    open fun onItemSelected(pos: Int) { }

    open fun onEditionReady() { }
}
