package com.google.android.gms.internal.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The app's two-field holder, merged under this name: the buttons of ChoiceFragment (b, c), or
 * the WhatsApp helper of the pack screen (b the activity, c the fragment that gets the result).
 */
public final class lF {
    public Object b;
    public Object c;

    /**
     * Asks WhatsApp to add the pack; the answer comes to the fragment c as request 200.
     * Throws when no WhatsApp can take the intent.
     */
    public final void h(String identifier, String name) throws ActivityNotFoundException {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", "com.pellania.photostostickers.stickercontentprovider");
        intent.putExtra("sticker_pack_name", name);
        ((Fragment) this.c).startActivityForResult(intent, 200);
    }
}
