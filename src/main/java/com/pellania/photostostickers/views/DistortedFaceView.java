/*
 * Holds a bitmap, a StickerPoints set and an int type. On each draw it passes all three, with the
 * canvas, to StickerRenderer.INSTANCE.drawFaceOverlay, and nothing is drawn while bmp is null.
 */
package com.pellania.photostostickers.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.editor2.StickerPoints;
import app.editor2.StickerRenderer;

public final class DistortedFaceView extends View {
    public int type;
    public Bitmap bmp;
    public StickerPoints myFace;

    public DistortedFaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final Bitmap getBmp() {
        return this.bmp;
    }

    public final StickerPoints getMyFace() {
        return this.myFace;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.bmp != null) {
            StickerRenderer rendererVar = StickerRenderer.INSTANCE;
            StickerPoints myFace2 = this.myFace;
            Bitmap bitmap = this.bmp;
            rendererVar.drawFaceOverlay(canvas, myFace2, bitmap, this.type);
        }
    }

    /**
     * The setters only store their value and do not invalidate, so a change appears at the next
     * redraw the caller triggers.
     */
    public final void setBmp(Bitmap bitmap) {
        this.bmp = bitmap;
    }

    public final void setMyFace(StickerPoints stickerPoints) {
        this.myFace = stickerPoints;
    }

    public final void setType(int i) {
        this.type = i;
    }
}
