package com.google.android.gms.internal.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The app's holder of five objects, merged under this name: the views of the NameInputDialog
 * (layout 2131558467) and MainActivity's blur buffers. Readers cast the fields.
 */
public final class ld {
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;

    /**
     * NameInputDialog: c and d are the buttons 2131362049 (cancel) and 2131362540 (ok), e the
     * root, f the author input 2131362563 and g the name input 2131362565.
     */
    public ld(ImageButton cancelButton, ConstraintLayout root, ImageButton okButton, EditText authorInput, EditText nameInput) {
        this.c = cancelButton;
        this.d = okButton;
        this.e = root;
        this.f = authorInput;
        this.g = nameInput;
    }

    /**
     * Blur buffers: d holds the input, f the output of the blur script g, which is copied back
     * into the bitmap c.
     */
    public ld(Context context, Bitmap input, Bitmap output) {
        RenderScript renderScript = RenderScript.create(context);
        this.c = output;
        this.d = Allocation.createFromBitmap(renderScript, input);
        this.e = renderScript;
        this.f = Allocation.createFromBitmap(renderScript, output);
        this.g = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    /**
     * emoji2's metadata holder (SwitchRunnable kind 6): c the typeface, d the parsed metadata list.
     */
    public ld(Typeface typeface, Object metadataList) {
        this.c = typeface;
        this.d = metadataList;
        this.e = null;
        this.f = null;
        this.g = null;
    }
}
