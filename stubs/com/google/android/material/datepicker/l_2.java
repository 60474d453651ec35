// Stand-in for a package-private Material date-picker class (R8 name l_2): only an R8-merged library branch of app.editor.ClickDispatcher (kind 2, never built by the app) names it.
package com.google.android.material.datepicker;

public class l_2 {
    public void l() {
    }
}
