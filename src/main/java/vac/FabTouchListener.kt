package vac

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.pellania.photostostickers.fragments.EditionFragment

/**
 * Press feedback on the editor's save button: the button shrinks while pressed and comes back on
 * release or cancel. The event is not consumed, so the click listener still runs.
 */
class FabTouchListener(private val fragment: EditionFragment, private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val activity = fragment.mainActivity
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> activity.animatePress(v)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> activity.animateUnpress(v)
        }
        return false
    }
}
