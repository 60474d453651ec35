package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.functions.Function0;

/**
 * The app-open ad's show callback set by MainActivity.onResume. When the ad closes or cannot show,
 * the manager lets it go, onDone runs and the next ad is loaded.
 */
public final class AdShowCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;
    public final Function0 onDone;

    public AdShowCallback(AppOpenAdManager manager, Function0 onDone) {
        this.manager = manager;
        this.onDone = onDone;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenAdManager.lastAdTime = System.currentTimeMillis();
        AppOpenAdManager.adShown = true;
        AppOpenAdManager.stopped = false;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        finish();
    }

    private void finish() {
        manager.appOpenAd = null;
        manager.isShowing = false;
        onDone.invoke();
        manager.loadAd();
    }
}
