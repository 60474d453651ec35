// Stand-in for Google Mobile Ads' AdView (play-services-ads): an empty banner; every load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public final class AdView extends ViewGroup {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Nothing is requested: the listener hears, on the main thread, that no ad came. */
    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    /**
     * Empty; the SDK pauses refresh.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Drops a queued no-fill callback, so the listener hears nothing afterwards.
     */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The SDK measures its child ad; here only adSize counts, 0 when unset.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = adSize != null ? adSize.getWidthInPixels(getContext()) : 0;
        int h = adSize != null ? adSize.getHeightInPixels(getContext()) : 0;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
