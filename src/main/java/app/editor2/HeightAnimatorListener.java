/*
 * When an animation ends, disables the view through AppUtils and writes the stored height into its
 * existing layout params, which must not be null.
 */
package app.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HeightAnimatorListener extends AnimatorListenerAdapter {
    public final View view;
    public final int height;

    public HeightAnimatorListener(View view, int i) {
        this.view = view;
        this.height = i;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        AppUtils.disableView(view);
        view.getLayoutParams().height = height;
    }
}
