package app.mockup;

import android.graphics.Bitmap;

/**
 * The product-mockup strip shared by the Drawing screen's item views: one row of view-sized tiles,
 * drawn once by MockupRenderLambda and recycled when the Drawing screen is left.
 */
public final class MockupCache {
    public static Bitmap bitmap;

    private MockupCache() {
    }
}
