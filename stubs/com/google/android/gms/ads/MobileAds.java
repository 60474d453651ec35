// Stand-in for Google Mobile Ads' MobileAds (play-services-ads): no SDK to start, nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
