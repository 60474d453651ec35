package app.editor2;

import adcore.AdEventListener;
import adtracking.AdFlags;

/**
 * On a click, clears the pending-interstitial flag and records that an ad was clicked.
 */
public final class AdClickListener extends AdEventListener {
    @Override
    public final void onAdClicked() {
        AdFlags.interstitialPending = false;
        AdFlags.adClicked = true;
    }
}
