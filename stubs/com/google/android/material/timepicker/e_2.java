// Stand-in for a Material time-picker internal class (R8 name e_2), only named by a merged library branch of app.ui.listeners.SwitchRunnable that the app never builds.
package com.google.android.material.timepicker;

public class e_2 {
    public void g() {
    }
}
