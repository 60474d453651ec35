/*
 * Lazily builds one PackageManagerWrapper and returns that same instance from every later
 * getHelper call. The null check and the assignment both run under the INSTANCE monitor, so
 * concurrent first calls still create only one wrapper.
 */
package app.instant;

import android.content.Context;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

public final class HelperHolder {
    public static final HelperHolder INSTANCE = new HelperHolder();

    public PackageManagerWrapper helper = null;

    public static PackageManagerWrapper getHelper(Context context) {
        HelperHolder holder = INSTANCE;
        synchronized (holder) {
            if (holder.helper == null) {
                // The wrapper is kept in a long-lived field, so the application context is
                // preferred; the given context is used only when getApplicationContext returns
                // null.
                PackageManagerWrapper created = new PackageManagerWrapper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                holder.helper = created;
            }
            return holder.helper;
        }
    }
}
