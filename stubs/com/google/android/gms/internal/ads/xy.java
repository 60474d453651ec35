// Stand-in for androidx.core internal ActivityRecreator runnables (R8 name xy), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package com.google.android.gms.internal.ads;

public final class xy implements Runnable {
    public xy(Object first, int kind, Object second) {
    }

    @Override
    public void run() {
    }
}
