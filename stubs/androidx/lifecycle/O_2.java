// Stand-in for lifecycle-process internal ProcessLifecycleOwner state (R8 name O_2), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package androidx.lifecycle;

public class O_2 {
    public int b;
    public int c;
    public boolean d;
    public boolean f;
    public final Registry h = new Registry();

    /** Stand-in for the owner's lifecycle registry (handleLifecycleEvent as e). */
    public static class Registry {
        public void e(o_2 event) {
        }
    }
}
