// Stand-in for AppLovin MAX's MaxAdPlacer (applovin-sdk): its deferred ad-placement lambda places no ad.
package com.applovin.mediation.nativeAds.adPlacer;

public class MaxAdPlacer {
    public static void c(MaxAdPlacer placer) {
    }
}
