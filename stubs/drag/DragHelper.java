// Stand-in for androidx.customview's ViewDragHelper as the side sheet reads it, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package drag;

public class DragHelper {
    public boolean isDragging() {
        return false;
    }
}
