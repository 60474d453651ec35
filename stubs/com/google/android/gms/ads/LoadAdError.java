// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads): the answer every load gets here.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
