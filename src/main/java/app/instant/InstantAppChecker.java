/*
 * Reports whether the app runs as an instant app and caches the answer in static fields keyed by
 * the application context. On Android O and later the package manager answers. Earlier versions
 * probe the class loader for an instant-apps runtime class. The method is synchronized, so the
 * cache fields are read and written under one lock.
 */
package app.instant;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class InstantAppChecker {

    public static Boolean cachedIsInstantApp;
    public static Context appContext;

    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A cached answer is reused only for the same application context object; any other
        // context clears the cache and recomputes.
        if (appContext != null && cachedIsInstantApp != null && appContext == applicationContext) {
            return cachedIsInstantApp.booleanValue();
        }
        cachedIsInstantApp = null;
        if (PlatformVersion.isAtLeastO()) {
            cachedIsInstantApp = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                // Below O, being able to load this class is the only signal used: found means
                // true, ClassNotFoundException means false.
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedIsInstantApp = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                cachedIsInstantApp = Boolean.FALSE;
            }
        }
        appContext = applicationContext;
        return cachedIsInstantApp.booleanValue();
    }
}
