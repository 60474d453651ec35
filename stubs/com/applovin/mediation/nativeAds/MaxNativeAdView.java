// Stand-in for AppLovin MAX's MaxNativeAdView (applovin-sdk): its click and render lambdas, which show no ad.
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdView {
    /** The native ad's click on one of its views: nothing to open. */
    public static void b(MaxNativeAd ad, View view) {
    }

    /** The view's deferred layout of the ad's assets: nothing to lay out. */
    public static void c(MaxNativeAdView view) {
    }
}
