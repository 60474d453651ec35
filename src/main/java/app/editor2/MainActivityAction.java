/*
 * Runs one of two activity actions chosen by mode. Mode 0 shows the banner; any other mode sets
 * the gdpr_obtained preference to true and then sets the banner up.
 */
package app.editor2;

import com.pellania.photostostickers.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MainActivityAction implements Function0 {
    public final MainActivity activity;
    public final int mode;

    public MainActivityAction(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                List states = MainActivity.savedStates;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // No preference is written on this branch.
                activity.showBanner();
                return Unit.INSTANCE;
            }
            default: {
                MainActivity activity = this.activity;
                List states = MainActivity.savedStates;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Save GDPR check
                AppUtils.setBooleanPref(activity, "gdpr_obtained", true);
                // The preference is saved before setup, so it stays set even when setupBanner
                // throws. The exception is printed and swallowed, and Unit is still returned.
                try {
                    activity.setupBanner();
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    e.printStackTrace();
                    return Unit.INSTANCE;
                }
            }
        }
    }
}
