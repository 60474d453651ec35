// Stand-in for Material's package-private dropdown end-icon delegate: only an R8-merged library branch of app.editor.TouchListener (kind 1, never built by the app) names it.
package widgets;

public class DropdownView {
    public long lastTapTime;
    public boolean doubleTap;

    public void onTap() {
    }
}
