package common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Ends a shake of [view] (PackSubmitContinuation rotates the tray image back and forth): when the
 * animation ends or is cancelled, the view is put back upright.
 */
class ShakeAnimationListener(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.rotation = 0f
    }

    override fun onAnimationCancel(animation: Animator) {
        view.rotation = 0f
    }
}
