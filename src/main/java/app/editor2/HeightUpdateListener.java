package app.editor2;

import android.animation.ValueAnimator;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * The frames of AppUtils.collapseView: the view's height follows the animated value (1 down to 0)
 * times startHeight. At 0 the view is hidden, gets startHeight back and action runs.
 */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int startHeight;
    public final Function0 action;

    public HeightUpdateListener(View view, int startHeight, Function0 action) {
        this.view = view;
        this.startHeight = startHeight;
        this.action = action;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        view.getLayoutParams().height = (int) (fraction * startHeight);
        view.requestLayout();
        if (fraction == 0f) {
            AppUtils.disableView(view);
            view.getLayoutParams().height = startHeight;
            if (action != null) {
                action.invoke();
            }
        }
    }
}
