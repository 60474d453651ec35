// Stand-in for Google Mobile Ads' MediationExtrasReceiver (play-services-ads): marks an adapter class.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
