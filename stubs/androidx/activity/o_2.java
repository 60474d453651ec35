// Stand-in for an androidx.activity internal class (R8 name o_2), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package androidx.activity;

public class o_2 {
    public static void b(o_2 target) {
    }
}
