package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.pellania.photostostickers.R;

/**
 * Keeps one app-open ad loaded for MainActivity, which shows it from onResume (with AdShowCallback)
 * and paces it with the static fields below. A loaded ad is used for at most four hours.
 */
public final class AppOpenAdManager {
    /** When an app-open ad was last shown (ms). */
    public static long lastAdTime;
    /** Minutes to wait after lastAdTime before the next app-open ad; MainActivity grows and resets it. */
    public static float adIntervalMinutes;
    /** An ad was shown and the app has not been left since. */
    public static boolean adShown;
    /** Cleared when an ad shows, so the onStop the ad itself causes does not count as leaving the app. */
    public static boolean stopped;

    public final Activity activity;
    public AppOpenAd appOpenAd;
    public boolean isLoading;
    public boolean isShowing;
    public long loadTime;

    public AppOpenAdManager(Activity activity) {
        this.activity = activity;
    }

    public final void loadAd() {
        if (isLoading || isAdAvailable()) {
            return;
        }
        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(activity, activity.getString(R.string.admob_app_open_id), request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoading = false;
                loadTime = System.currentTimeMillis();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isLoading = false;
            }
        });
    }

    public final boolean isAdAvailable() {
        return appOpenAd != null && System.currentTimeMillis() - loadTime < 4L * 3600L * 1000L;
    }
}
