package app.editor2;

import com.pellania.photostostickers.MainActivity;

import adcore.LoadError;
import adformat.FullScreenAd;
import adload.LoadCallback;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Records the load result on the activity. Success and failure both clear the loading flag, run
 * any pending dismiss callback once, and stamp the time.
 */
public final class AdLoadCallback extends LoadCallback {
    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadError error) {
        MainActivity mainActivity = activity;
        mainActivity.interstitialAd = null;
        mainActivity.adLoading = false;
        // The pending callback runs even when the load failed, so a waiting caller is not left
        // stuck. It is cleared afterwards so it runs only once.
        Function0 callback = mainActivity.onDismissCallback;
        if (callback != null) {
            callback.run();
        }
        mainActivity.onDismissCallback = null;
        mainActivity.adLoadedTime = System.currentTimeMillis();
    }

    @Override
    public final void onAdLoaded(Object obj) {
        FullScreenAd ad = (FullScreenAd) obj;
        Intrinsics.checkNotNullParameter(ad, "interstitialAd");
        MainActivity mainActivity = activity;
        mainActivity.interstitialAd = ad;
        mainActivity.adLoading = false;
        Function0 callback = mainActivity.onDismissCallback;
        if (callback != null) {
            callback.run();
        }
        mainActivity.onDismissCallback = null;
        mainActivity.adLoadedTime = System.currentTimeMillis();
    }
}
