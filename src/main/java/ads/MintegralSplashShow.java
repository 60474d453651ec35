/*
 * Shows a bid splash ad. show() adds a new RelativeLayout to the activity's content view, then
 * passes it and bidToken to the MBSplashHandler held by the bid. Nothing happens when bid is null.
 */
package ads;

import intrinsics.NullChecks;

import mediation.AdSlot;
import mediation.SplashPlacement;

import adapters.SplashAdapter;

import mintegral.MintegralSplashBid;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.MBSplashHandler;

public final class MintegralSplashShow extends SplashAdapter {
    public String bidToken;

    @Override
    public final void show() {
        if (this.bid != null) {
            RelativeLayout rl = new RelativeLayout(this.activity);
            ((ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(rl);
            MintegralSplashBid bid2 = this.bid;
            String str = this.bidToken;
            bid2.getClass();
            // Throws if bidToken was never set.
            NullChecks.checkParameterNotNull(str, "bidToken");
            MBSplashHandler aTSplashAd = (MBSplashHandler) bid2.handler;
            if (aTSplashAd != null) {
                aTSplashAd.show(rl, str);
            }
        }
    }

    public MintegralSplashShow(SplashPlacement placement, AdSlot slot) {
        super(placement, slot);
    }
}
