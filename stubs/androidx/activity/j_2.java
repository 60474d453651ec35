// Stand-in for an androidx.activity internal holder of a pending runnable (R8 name j_2), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package androidx.activity;

public class j_2 {
    public Runnable c;
}
