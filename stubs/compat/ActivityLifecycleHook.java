// Stand-in for androidx.core internal ActivityRecreator lifecycle-check callbacks, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleHook implements Application.ActivityLifecycleCallbacks {
    public ActivityLifecycleHook(Activity activity) {
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
