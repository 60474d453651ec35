// Stand-in for an androidx.fragment internal list entry, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package transitions;

public class FragmentEntry {
}
