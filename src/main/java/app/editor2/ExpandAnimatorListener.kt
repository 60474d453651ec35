/*
 * Animates a view's height, and in some modes its alpha, by scaling targetHeight with the Float
 * progress of a ValueAnimator. Modes 0 and 1 set only the height. Any other mode also sets alpha
 * to the same progress, so the view fades in as it grows. A progress of 0.5 with targetHeight 200
 * gives height 100.
 */
package app.editor2

import android.animation.ValueAnimator
import android.view.View

internal class ExpandAnimatorListener(
    private val view: View,
    private val targetHeight: Int,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // Writing into layoutParams alone does not lay the view out again, so each branch
                // calls requestLayout afterwards.
                view.layoutParams.height = ((animation.animatedValue as Float) * targetHeight).toInt()
                view.requestLayout()
            }
            1 -> {
                view.layoutParams.height = ((animation.animatedValue as Float) * targetHeight).toInt()
                view.requestLayout()
            }
            2 -> {
                val progress = animation.animatedValue as Float
                view.alpha = progress
                view.layoutParams.height = (progress * targetHeight).toInt()
                view.requestLayout()
            }
            else -> {
                val progress = animation.animatedValue as Float
                view.alpha = progress
                view.layoutParams.height = (progress * targetHeight).toInt()
                view.requestLayout()
            }
        }
    }
}
