// Stand-in for an androidx.fragment internal transition helper (R8 name p0_2), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package androidx.fragment.app;

import java.util.ArrayList;

public class p0_2 {
    public static void a(int visibility, ArrayList views) {
    }
}
