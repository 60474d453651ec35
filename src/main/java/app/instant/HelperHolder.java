package app.instant;

import android.content.Context;

import app.wrappers.ContextHelper;

public final class HelperHolder {
    public static final HelperHolder INSTANCE = new HelperHolder();

    public ContextHelper helper = null;

    /**
     * The first call creates one shared helper under the holder lock. Later calls ignore their
     * context. Prefers the application context and falls back to the given one.
     */
    public static ContextHelper getHelper(Context context) {
        HelperHolder holder = INSTANCE;
        synchronized (holder) {
            if (holder.helper == null) {
                ContextHelper created = new ContextHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, 6, false);
                holder.helper = created;
            }
            return holder.helper;
        }
    }
}
