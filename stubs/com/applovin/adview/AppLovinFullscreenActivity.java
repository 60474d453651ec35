// Stand-in for AppLovin's AppLovinFullscreenActivity (applovin-sdk): its deferred lambda, with no full-screen ad to show.
package com.applovin.adview;

public class AppLovinFullscreenActivity {
    public static void a(AppLovinFullscreenActivity activity) {
    }
}
