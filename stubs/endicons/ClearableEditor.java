// Stand-in for Material's internal clear-text end icon delegate, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package endicons;

public class ClearableEditor {
    public void setClearIconVisible(boolean visible) {
    }
}
