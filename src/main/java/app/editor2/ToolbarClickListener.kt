/*
 * Handles toolbar clicks by mode. Mode 0 tells the activity's current fragment, if there is one,
 * that editing is ready. Any other mode acts only while an EditionFragment is showing, and then
 * shows the clicked view's text in a final alert dialog.
 */
package app.editor2

import android.view.View
import android.widget.TextView
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment

internal class ToolbarClickListener(private val activity: MainActivity, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> activity.currentFragment?.onEditionReady()
            else -> {
                if (activity.currentFragment is EditionFragment) {
                    // The clicked view must be a TextView here or the cast throws, and empty text
                    // opens no dialog.
                    val tv = view as TextView
                    if (tv.text.toString().isNotEmpty()) {
                        AppUtils.showFinalAlertDialog(
                            activity,
                            null,
                            tv.text.toString(),
                            null,
                        )
                    }
                }
            }
        }
    }
}
