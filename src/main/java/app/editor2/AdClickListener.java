/*
 * On an ad click, clears the static stopped flag and sets adShown on AppOpenAdManager.
 */
package app.editor2;

import ads.AppOpenAdManager;
import com.google.android.gms.ads.AdListener;

public final class AdClickListener extends AdListener {
    @Override
    public final void onAdClicked() {
        AppOpenAdManager.stopped = false;
        AppOpenAdManager.adShown = true;
    }
}
