/*
 * Receives the outcome of an interstitial ad load for a MainActivity and records it on that
 * activity. Both outcomes clear isLoadingInterstitial, run and then drop any pendingAction queued
 * while the load was in flight, and stamp interstitialTime with the current clock. A successful
 * load stores the ad in interstitialAd; a failure sets it to null.
 */
package app.editor2;

import com.pellania.photostostickers.MainActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        MainActivity mainActivity = activity;
        mainActivity.interstitialAd = null;
        mainActivity.isLoadingInterstitial = false;
        Function0 callback = mainActivity.pendingAction;
        if (callback != null) {
            // The queued action runs on failure too, so work waiting on the ad still proceeds,
            // only without one.
            callback.invoke();
        }
        mainActivity.pendingAction = null;
        mainActivity.interstitialTime = System.currentTimeMillis();
    }

    @Override
    public final void onAdLoaded(InterstitialAd obj) {
        InterstitialAd ad = (InterstitialAd) obj;
        Intrinsics.checkNotNullParameter(ad, "interstitialAd");
        MainActivity mainActivity = activity;
        mainActivity.interstitialAd = ad;
        mainActivity.isLoadingInterstitial = false;
        Function0 callback = mainActivity.pendingAction;
        if (callback != null) {
            callback.invoke();
        }
        mainActivity.pendingAction = null;
        mainActivity.interstitialTime = System.currentTimeMillis();
    }
}
