package com.google.android.gms.internal.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import java.util.LinkedHashMap;

import com.pellania.photostostickers.R;

import kotlin.jvm.functions.Function1;

/**
 * The app's permission requester, kept under this name: a is the request code and b the
 * permission of the pending request, c the activity, d its RequestPermission launcher, e and f the
 * callbacks that get the request code when the permission is granted or denied, and g the denials
 * counted per permission. Readers cast the fields.
 */
public final class pa {
    public int a;
    public String b;
    public final Object c;
    public final Object d;
    public Object e;
    public Object f;
    public final Object g;

    /**
     * Registers the launcher, so it must be built before the activity is started (in onCreate).
     */
    public pa(FragmentActivity activity) {
        this.c = activity;
        this.g = new LinkedHashMap<String, Integer>();
        this.d = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onResult);
    }

    /**
     * From API 30 the system stops asking after two denials, so each denial is counted, in memory
     * and in the preference named after the permission; MainActivity.requestPermission then
     * offers the app settings (c()) instead of the launcher.
     */
    private void onResult(Boolean granted) {
        if (granted) {
            if (e != null) {
                ((Function1) e).invoke(a);
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= 30 && b != null) {
            @SuppressWarnings("unchecked")
            LinkedHashMap<String, Integer> attempts = (LinkedHashMap<String, Integer>) g;
            FragmentActivity activity = (FragmentActivity) c;
            Integer count = attempts.get(b);
            int denials = (count != null ? count : PreferenceManager.getDefaultSharedPreferences(activity).getInt(b, 0)) + 1;
            attempts.put(b, denials);
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(b, denials).apply();
        }
        if (f != null) {
            ((Function1) f).invoke(a);
        }
    }

    /**
     * Asks whether to open the app's system settings, where a permission the system no longer
     * asks for can still be granted.
     */
    public final void c() {
        FragmentActivity activity = (FragmentActivity) c;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_open_settings)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
