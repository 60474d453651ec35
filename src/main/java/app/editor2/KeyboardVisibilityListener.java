/*
 * On each global layout pass, compares the bottom of the window's visible frame with the stored
 * screen height and records in the activity whether the keyboard is shown.
 */
package app.editor2;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.photostostickers.MainActivity;

import binding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

// Listen to keyboard visibility
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public KeyboardVisibilityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        MainActivity activity = this.activity;
        List states = MainActivity.savedStates;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Both binding and screenSize must be set before this listener fires, or it throws.
        ActivityMainBinding binding = activity.binding;
        if (binding != null) {
            ConstraintLayout root = (ConstraintLayout)binding.root;
            // The activity's shared tmpRect is refilled on every call instead of allocating a rect
            // per layout pass.
            Rect visibleFrame = activity.tmpRect;
            root.getWindowVisibleDisplayFrame(visibleFrame);
            Point screenSize = activity.screenSize;
            // For example, screen height 2000 and visible bottom 1200 give 800, so the keyboard is
            // shown; a bottom of 1950 gives 50, so it is hidden.
            if (screenSize != null) {
                // Keyboard counts as shown when more than 256 px of the screen are covered
                activity.keyboardShown = Math.abs(screenSize.y - visibleFrame.bottom) > 256;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("screenSize");
            }

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
    }
}
