// Stand-in for lifecycle's Lifecycle.Event under its R8 name o_2, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package androidx.lifecycle;

public class o_2 {
    public static final o_2 ON_PAUSE = new o_2();
    public static final o_2 ON_STOP = new o_2();
}
