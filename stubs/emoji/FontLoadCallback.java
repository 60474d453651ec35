// Stand-in for emoji2's internal metadata-repo loader callback, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package emoji;

public class FontLoadCallback {
    public void onLoaded(Object metadataRepo) {
    }

    public void onFailed(Throwable throwable) {
    }
}
