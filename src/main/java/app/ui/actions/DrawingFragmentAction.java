/*
 * Zero-argument callback bound to a DrawingFragment whose behavior is chosen by actionId. Id 0
 * returns a RenvivikUploader for the fragment's activity. Any other id dismisses the wait
 * indicator, clears the custom-color flag, marks the fragment for refresh, handles a pending share
 * and clears the key_csp preference. It then either shows the activity's interstitial ad or
 * navigates back.
 */
package app.ui.actions;

import app.editor2.AppUtils;
import renvivik.ui.RenvivikUploader;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.DrawingFragment;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class DrawingFragmentAction implements Function0 {
    /**
     * 0 selects the uploader factory; every other value selects the finish-and-leave path.
     */
    public final int actionId;
    public final DrawingFragment fragment;

    public DrawingFragmentAction(DrawingFragment drawingFragment, int i) {
        this.actionId = i;
        this.fragment = drawingFragment;
    }

    @Override
    public final Object invoke() {
        DrawingFragment drawingFragment = this.fragment;
        switch (this.actionId) {
            case 0:
                Intrinsics.checkNotNullParameter(drawingFragment, "this$0");
                return new RenvivikUploader(drawingFragment.getMainActivity());
            default:
                Intrinsics.checkNotNullParameter(drawingFragment, "this$0");
                MainActivity mainActivityF = drawingFragment.getMainActivity();
                List list = MainActivity.savedStates;
                // The wait indicator is dismissed before the ad is shown or the fragment navigates
                // back.
                mainActivityF.hidePleaseWait(false);
                drawingFragment.getMainActivity().hasCustomColor = false;
                drawingFragment.needsRefresh = true;
                drawingFragment.handlePendingShare();
                // Storing null for key_csp clears the sticker pack id that SetStickerPathTask
                // saved.
                AppUtils.setStringPref(drawingFragment.getMainActivity(), "key_csp", null);
                MainActivity mainActivityF2 = drawingFragment.getMainActivity();
                // Converts elapsed milliseconds to minutes: 90000 ms gives 1.5, which passes the
                // test, while 30000 ms gives 0.5 and leads to navigateBack.
                float minutesSinceAd = (System.currentTimeMillis() - mainActivityF2.interstitialTime) / 1000.0F / 60.0F;
                InterstitialAd interstitialAd = mainActivityF2.interstitialAd;
                // Show the interstitial at most once a minute, otherwise just go back
                if (interstitialAd != null && minutesSinceAd > 1.0F) {
                    interstitialAd.show(mainActivityF2);
                    // Nulling the stored ad makes it single-use: later calls go back unless
                    // another ad has been stored.
                    mainActivityF2.interstitialAd = null;
                    mainActivityF2.interstitialTime = System.currentTimeMillis();
                    mainActivityF2.interstitialTime = 0L;
                } else {
                    drawingFragment.navigateBack();
                }
                return Unit.INSTANCE;
        }
    }
}
