// Stand-in for Material's CarouselLayoutManager (not in material 1.4.0), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void g0() {
    }
}
