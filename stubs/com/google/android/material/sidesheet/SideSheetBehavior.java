// Stand-in for Material's SideSheetBehavior (not in material 1.4.0), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package com.google.android.material.sidesheet;

import drag.DragHelper;

public class SideSheetBehavior {
    public DragHelper i;
    public int h;

    public void r(int state) {
    }
}
