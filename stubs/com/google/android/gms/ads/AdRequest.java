// Stand-in for Google Mobile Ads' AdRequest (play-services-ads): carries the network extras, sent nowhere.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<String, Bundle> networkExtras;

    protected AdRequest(Builder builder) {
        this.networkExtras = new HashMap<>(builder.networkExtras);
    }

    public Bundle getNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass) {
        return networkExtras.get(adapterClass.getName());
    }

    /**
     * The SDK's builder also takes keywords and a content URL; this one keeps only network extras.
     */
    public static class Builder {
        private final Map<String, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
