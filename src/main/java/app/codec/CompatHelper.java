/*
 * Implements many small factory and callback interfaces in one class, and the int kind chosen at
 * construction decides what createComponent builds. Most methods stand alone: the factories return
 * fresh objects, profile-installer result codes become log lines, and several platform queries
 * return fixed values. deleteEmoji widens a deletion at a collapsed cursor so it covers whole
 * spans, then deletes inside one batch edit. The method o builds a Parcel request around a
 * TaskCompletionSource and sends it through the client's binder. The private sneakyThrow lets o
 * rethrow anything unchanged.
 */
package app.codec;

import feature.FeatureImpl;
import feature.FeatureProvider;

import common.Logger;

import env.Environment;

import app.storage.StorageListener;

import cache.CacheProvider;

import components.ObjectFactory;
import components.Resolver;

import config.ConfigLoader;

import dependency.Dependency;

import digest.DigestWrapper;

import events.EventListener;

import install.InstallChecker;
import install.InstallUtils;

import locator.DefaultHolder;

import remote.AppSetTask;

import appset.AppSetOptions;
import appset.Callback;
import appset.Proxy;
import appset.Stub;

import nav.HolderItem;
import nav.NavBackStackEntry;
import nav.StateStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.webkit.CookieManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.google.android.gms.appset.zza;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CompatHelper implements FeatureProvider, CacheProvider, ObjectFactory, Lifecycle, RequestManagerRetriever.RequestManagerFactory, EventListener, StorageListener, InstallChecker, com.google.android.gms.common.api.internal.h_2 {
    public static CompatHelper instance;
    /**
     * Set at construction and read only by createComponent: kind 5 yields a DefaultHolder, and any
     * other value yields a ConfigLoader.
     */
    public final int kind;

    public CompatHelper(int i) {
        this.kind = i;
    }

    public CompatHelper(AppSetOptions options) {
        // Always sets kind to 20 and never reads the options, so createComponent on such an
        // instance builds a ConfigLoader.
        this.kind = 20;
    }

    @Override
    public Object createFeature() {
        return new FeatureImpl();
    }

    public static NavBackStackEntry createEntry(Context context, HolderItem holderItem, Bundle bundle, androidx.lifecycle.p_2 hostLifecycleState, StateStore stateStore) {
        // Each call draws a fresh random UUID string as the entry's id, so two entries built from
        // the same destination and arguments never share one; the last constructor argument is
        // passed as null.
        String string = UUID.randomUUID().toString();
        return new NavBackStackEntry(context, holderItem, bundle, hostLifecycleState, stateStore, string, null);
    }

    @Override
    public Object createCache() {
        return new ConcurrentHashMap<>();
    }

    @Override
    public Object createComponent(Resolver resolver) {
        switch (this.kind) {
            case 5:
                return new DefaultHolder();
            default:
                return new ConfigLoader(resolver.resolve(Dependency.class));
        }
    }

    public Intent createNotificationSettingsIntent(Activity activity) {
        // Builds an intent for the app notification settings action, carrying the activity's
        // package name and application uid as extras; the caller must start it.
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        return intent;
    }

    // Deletes every emoji span touched by the requested surrounding-text deletion as a whole.
    public static boolean deleteEmoji(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        // Returns false and changes nothing on null input, negative lengths, or a selection that
        // is missing or not collapsed, so only a plain cursor position is handled.
        if (editable == null || inputConnection == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        int end;
        // In code-point mode both ends move by whole code points and a broken surrogate pair
        // aborts; otherwise the lengths count UTF-16 units and the ends are only clamped to the
        // text.
        if (inCodePoints) {
            // Walk back over beforeLength code points; an unpaired surrogate yields -1.
            int remainingBefore = Math.max(beforeLength, 0);
            int textLength = editable.length();
            findStart:
            {
                if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                    boolean waitingForHighSurrogate = false;
                    while (true) {
                        if (remainingBefore == 0) {
                            break findStart;
                        }
                        // Example: "ab" followed by one surrogate pair has length 4; with the
                        // cursor at 4 and beforeLength 1, index 3 is a low surrogate so waiting is
                        // set, index 2 is a high surrogate so the count reaches 0, and the start
                        // becomes 2.
                        selectionStart--;
                        // Running past the text start with code points still left clamps to 0,
                        // unless a low surrogate is still waiting for its high half, which fails.
                        if (selectionStart < 0) {
                            if (waitingForHighSurrogate) {
                                break;
                            }
                            selectionStart = 0;
                            break findStart;
                        }
                        char charAt = editable.charAt(selectionStart);
                        if (waitingForHighSurrogate) {
                            if (!Character.isHighSurrogate(charAt)) {
                                break;
                            }
                            remainingBefore--;
                            waitingForHighSurrogate = false;
                        } else if (!Character.isSurrogate(charAt)) {
                            remainingBefore--;
                        } else if (Character.isHighSurrogate(charAt)) {
                            break;
                        } else {
                            waitingForHighSurrogate = true;
                        }
                    }
                }
                // Reached only through the plain breaks, that is a bad starting position or an
                // unpaired surrogate; -1 makes the check after both walks return false.
                selectionStart = -1;
            }
            // Walk forward over afterLength code points; an unpaired surrogate yields -1.
            int remainingAfter = Math.max(afterLength, 0);
            textLength = editable.length();
            findEnd:
            {
                if (selectionEnd >= 0 && textLength >= selectionEnd && remainingAfter >= 0) {
                    boolean waitingForLowSurrogate = false;
                    while (true) {
                        if (remainingAfter == 0) {
                            end = selectionEnd;
                            break findEnd;
                        }
                        // Running off the text end clamps to its length, unless a high surrogate
                        // is still waiting for its low half.
                        if (selectionEnd >= textLength) {
                            if (waitingForLowSurrogate) {
                                break;
                            }
                            end = textLength;
                            break findEnd;
                        }
                        char charAt = editable.charAt(selectionEnd);
                        if (waitingForLowSurrogate) {
                            if (!Character.isLowSurrogate(charAt)) {
                                break;
                            }
                            remainingAfter--;
                            selectionEnd++;
                            waitingForLowSurrogate = false;
                        } else if (!Character.isSurrogate(charAt)) {
                            remainingAfter--;
                            selectionEnd++;
                        } else if (Character.isLowSurrogate(charAt)) {
                            break;
                        } else {
                            // A high surrogate is stepped over here, and the code point is counted
                            // only once its low half follows.
                            selectionEnd++;
                            waitingForLowSurrogate = true;
                        }
                    }
                }
                end = -1;
            }
            if (selectionStart == -1 || end == -1) {
                return false;
            }
        } else {
            // Example: cursor at 5, beforeLength 10 and afterLength 2 in a text of length 6 give
            // the range 0 to 6.
            selectionStart = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }
        androidx.emoji2.text.w_2[] spans = editable.getSpans(selectionStart, end, androidx.emoji2.text.w_2.class);
        // With no span of this type in the range, nothing is deleted and the text stays as it was.
        if (spans == null || spans.length <= 0) {
            return false;
        }
        // The range grows to the union of every overlapping span, so a span only partly inside the
        // requested range is still deleted whole.
        for (androidx.emoji2.text.w_2 span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            selectionStart = Math.min(spanStart, selectionStart);
            end = Math.max(spanEnd, end);
        }
        // The bounds are clamped again before deleting, and the delete sits between beginBatchEdit
        // and endBatchEdit so the connection receives it as one edit.
        int deleteStart = Math.max(selectionStart, 0);
        int deleteEnd = Math.min(end, editable.length());
        inputConnection.beginBatchEdit();
        editable.delete(deleteStart, deleteEnd);
        inputConnection.endBatchEdit();
        return true;
    }

    public void handleActivity(Activity activity) {
    }

    public boolean isConfigHandled(Activity activity, Configuration configuration) {
        return false;
    }

    public boolean isSupported(Context context) {
        return false;
    }

    public void prepare(Context context) {
    }

    public int getDataNetworkType(Context context, TelephonyManager telephonyManager) {
        // Returns the constant 3 without consulting the telephony manager.
        return 3;
    }

    public int getAudioState(AudioManager audioManager) {
        return 0;
    }

    public int getNetworkType(Context context) {
        // Unlike the fixed values above, this asks the live TelephonyManager taken from the
        // context's "phone" service.
        return ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
    }

    public Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        // A NameNotFoundException from the package lookup propagates to the caller.
        return packageManager.getPackageInfo(str, 64).signatures;
    }

    @Override
    public void onEvent(int i, Serializable serializable) {
        String str;
        // Maps result codes to names; code 9 and any unknown code log an empty message.
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with the payload cast to Throwable, so callers
        // must pass a Throwable for those codes or the cast fails.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) serializable);
        } else {
            Log.d("ProfileInstaller", str);
        }
    }

    @Override
    public void onFlush() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public int checkInstalled(Context context, String str, boolean z) {
        return InstallUtils.check(context, str, z);
    }

    @Override
    public int checkPermission(Context context, String str) {
        return InstallUtils.permission(context, str);
    }

    @Override
    public Object createDigest() {
        // Every Java platform must provide SHA-256, so the checked exception is only rewrapped as
        // a RuntimeException.
        try {
            return new DigestWrapper(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static CookieManager getCookieManager() {
        Logger logger = Environment.INSTANCE.logger;
        int myUid = android.os.Process.myUid();
        // Root and system processes get no cookie manager.
        if (myUid == 0 || myUid == 1000) {
            return null;
        }
        // Any Throwable from obtaining the manager, not just exceptions, is logged and reported
        // under a fixed key, and null is returned, so callers must check for null.
        try {
            return CookieManager.getInstance();
        } catch (Throwable th) {
            logging.Log.error("Failed to obtain CookieManager.", th);
            Environment.INSTANCE.errors.report("ApiLevelUtil.getCookieManager", th);
            return null;
        }
    }

    @Override
    public void addListener(LifecycleListener listener) {
        // Listeners are started at once and never stopped, and removeListener keeps no record, so
        // this lifecycle behaves as permanently started.
        listener.onStart();
    }

    @Override
    public void removeListener(LifecycleListener listener) {
    }

    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        // Returns a new RequestManager on every call, built from exactly the arguments given.
        return new RequestManager(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public void o(Object client, Object completionSource) {
        try {
            // Arguments of any other type fail with ClassCastException, which the outer catch
            // rethrows unchanged.
            AppSetTask appSetClient = (Stub) client;
            TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
            Proxy proxy = (Proxy) appSetClient.getService();
            Parcelable request = new zza(null, null);
            Callback callback = new Callback(taskCompletionSource);
            Parcel data = Parcel.obtain();
            // The request parcel holds, in order, the interface token, the int 1, the request's
            // fields and the callback binder wrapped around the completion source.
            data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
            data.writeInt(1);
            request.writeToParcel(data, 0);
            data.writeStrongBinder(callback);
            Parcel reply = Parcel.obtain();
            try {
                // Transaction code 1 with flags 0 waits for the reply, and readException rethrows
                // any exception the remote side wrote into it.
                proxy.binder.transact(1, data, reply, 0);
                reply.readException();
                data.recycle();
                reply.recycle();
            } catch (Throwable th) {
                // Both parcels are recycled on the failure path as well before the throwable moves
                // on.
                data.recycle();
                reply.recycle();
                throw th;
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions without wrapping them, even though the interface method
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is; the
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
