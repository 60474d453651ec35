// Stand-in for Material's SideSheetBehavior settle runnable state (not in material 1.4.0), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package sheets;

public class SideSheetHolder {
    public boolean pendingSettle;
    public Object behavior;
    public int settleTarget;

    public void settle(int target) {
    }
}
