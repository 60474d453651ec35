// Stand-in for an androidx.fragment internal holder of fragment entries (R8 name e0_2), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package androidx.fragment.app;

import java.util.ArrayList;

public class e0_2 {
    public final ArrayList m = new ArrayList();
}
