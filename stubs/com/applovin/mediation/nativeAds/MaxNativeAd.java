// Stand-in for AppLovin MAX's MaxNativeAd (applovin-sdk): no native ad ever exists here.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
}
