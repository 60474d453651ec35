// Stand-in for androidx.core internal TraceCompat constants, only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package tracing;

public final class TraceTags {
    public static int tag;
}
