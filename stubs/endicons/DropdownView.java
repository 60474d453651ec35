// Stand-in for Material's internal dropdown-menu end icon delegate, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package endicons;

import android.widget.AutoCompleteTextView;

public class DropdownView {
    public AutoCompleteTextView input;
    public boolean lastPopupShowing;

    public void setPopupShowingState(boolean showing) {
    }
}
