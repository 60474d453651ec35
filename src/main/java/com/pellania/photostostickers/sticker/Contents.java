/*
 * Holds the list of sticker pack entries plus two store-link strings. load and save pass the whole
 * object to StickerPackStorage's static methods for reading and writing. getPack looks up entries
 * by matching getIdentifier against the given id, and removePack removes by the same match.
 */
package com.pellania.photostostickers.sticker;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.ArrayList;

import app.sticker.pack.StickerPackStorage;

public final class Contents {
    /**
     * load and save call static StickerPackStorage methods rather than going through this
     * instance.
     */
    public static final StickerPackStorage Companion = new StickerPackStorage();
    private String android_play_store_link = "https://play.google.com/store/apps/details?id=YOUR_PLAY_APP_ID";
    private String ios_app_store_link = "https://apps.apple.com/app/idYOUR_APP_STORE_ID";
    private ArrayList<PackInfo> sticker_packs = new ArrayList<>();

    public final String getAndroid_play_store_link() {
        return this.android_play_store_link;
    }

    public final String getIos_app_store_link() {
        return this.ios_app_store_link;
    }

    /**
     * Linear scan that returns the first pack whose identifier equals packId, or null if none
     * does.
     */
    public final PackInfo getPack(String packId) {
        Intrinsics.checkNotNullParameter(packId, "packId");
        for (PackInfo packInfo : this.sticker_packs) {
            if (Intrinsics.areEqual(packInfo.getIdentifier(), packId)) {
                return packInfo;
            }
        }
        return null;
    }

    /**
     * Returns the field itself, so callers that change the list change this object.
     */
    public final ArrayList<PackInfo> getSticker_packs() {
        return this.sticker_packs;
    }

    public final void setAndroid_play_store_link(String android_play_store_link) {
        Intrinsics.checkNotNullParameter(android_play_store_link, "<set-?>");
        this.android_play_store_link = android_play_store_link;
    }

    public final void setIos_app_store_link(String ios_app_store_link) {
        Intrinsics.checkNotNullParameter(ios_app_store_link, "<set-?>");
        this.ios_app_store_link = ios_app_store_link;
    }

    public final void setSticker_packs(ArrayList<PackInfo> sticker_packs) {
        Intrinsics.checkNotNullParameter(sticker_packs, "<set-?>");
        this.sticker_packs = sticker_packs;
    }

    public final void addPack(PackInfo packInfo) {
        Intrinsics.checkNotNullParameter(packInfo, "packInfo");
        // No duplicate check, so an identifier can appear twice; getPack then finds the earliest
        // copy and removePack scans from the end.
        this.sticker_packs.add(packInfo);
    }

    public final void removePack(String packInfoId) {
        Intrinsics.checkNotNullParameter(packInfoId, "packInfoId");
        // Walk backwards and drop the first match from the end
        for (int i = this.sticker_packs.size() - 1; -1 < i; i--) {
            PackInfo packInfo = this.sticker_packs.get(i);
            Intrinsics.checkNotNullExpressionValue(packInfo, "get(...)");
            if (Intrinsics.areEqual(packInfo.getIdentifier(), packInfoId)) {
                this.sticker_packs.remove(packInfo);
                // Stops after the first match, so each call removes at most one pack.
                break;
            }
        }
    }

    /**
     * Reads files/packs/contents.json; see StickerPackStorage.loadContents.
     */
    public static Contents load(Context context) {
        return StickerPackStorage.loadContents(context);
    }

    /**
     * Writes contents to files/packs/contents.json; see StickerPackStorage.saveContents.
     */
    public static void save(Context context, Contents contents) {
        StickerPackStorage.saveContents(context, contents);
    }
}
