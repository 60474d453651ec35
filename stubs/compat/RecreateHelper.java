// Stand-in for androidx.core internal ActivityRecreator (reflective recreate helper), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package compat;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class RecreateHelper {
    public static Class<?> activityThreadClass;
    public static Method recreateMethod;
    public static Field callbacksListField;
    public static Field callbacksField;
    public static Field activityField;
    public static Field tokenField;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
