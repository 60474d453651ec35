/*
 * Holds one view and a background resource chosen in the constructor, and applies that resource
 * only when the animator reports its end. The start, repeat and cancel callbacks only check their
 * argument.
 */
package app.editor2;

import android.animation.Animator;
import android.view.View;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

// Animation callback that sets the view's background once the animation ends
public final class BackgroundResetListener implements Animator.AnimatorListener {
    public final View view;
    public final int backgroundResId;

    @Override
    public void onAnimationRepeat(@NotNull Animator p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
    }

    @Override
    public void onAnimationCancel(@NotNull Animator p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
    }

    @Override
    public void onAnimationStart(@NotNull Animator p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
    }

    @Override
    public void onAnimationEnd(@NotNull Animator p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        view.setBackgroundResource(backgroundResId);
    }

    public BackgroundResetListener(View view) {
        this.view = view;
        // The resource id is fixed here, so every instance applies the same background; callers
        // choose only the view.
        this.backgroundResId = 2131231372;
    }
}
