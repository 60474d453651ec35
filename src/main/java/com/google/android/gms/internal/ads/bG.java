package com.google.android.gms.internal.ads;

import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The app's view holder of ConfirmDialogFragment (layout 2131558462): b is the button 2131362037,
 * c the button 2131362038, d the root.
 */
public final class bG {
    public final Object b;
    public final Object c;
    public final Object d;

    public bG(Button first, Button second, LinearLayout root) {
        this.b = first;
        this.c = second;
        this.d = root;
    }
}
