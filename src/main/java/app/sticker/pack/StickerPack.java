/*
 * Describes a sticker pack: identity, publisher details, store links, tray image and a sticker
 * list that must be assigned after construction. Equality and hashing use only the nine
 * constructor strings. avoidCache, the store links, stickers and size play no part, so two packs
 * with different sticker lists compare equal. getStickers guards the list and throws until it has
 * been set.
 */
package app.sticker.pack;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StickerPack {
    public boolean avoidCache;
    public String androidPlayStoreLink;
    public final String identifier;
    public final String imageDataVersion;
    public String iosAppStoreLink;
    public final String licenseAgreementWebsite;
    public String name;
    public final String privacyPolicyWebsite;
    public final String publisher;
    public final String publisherEmail;
    public final String publisherWebsite;
    /**
     * The constructor leaves this null; read it through getStickers, which fails while it is
     * unset.
     */
    public List<Sticker> stickers;
    public String trayImageFile;
    /**
     * Not set by the constructor, so it starts at zero.
     */
    public long size;

    /**
     * The arguments map in order to identifier, imageDataVersion, name, publisher, trayImageFile,
     * publisherEmail, publisherWebsite, privacyPolicyWebsite and licenseAgreementWebsite, and each
     * is checked for null first; both store links start as empty strings.
     */
    public StickerPack(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        Intrinsics.checkNotNullParameter(str, "identifier");
        Intrinsics.checkNotNullParameter(str2, "imageDataVersion");
        Intrinsics.checkNotNullParameter(str3, "name");
        Intrinsics.checkNotNullParameter(str4, "publisher");
        Intrinsics.checkNotNullParameter(str5, "trayImageFile");
        Intrinsics.checkNotNullParameter(str6, "publisherEmail");
        Intrinsics.checkNotNullParameter(str7, "publisherWebsite");
        Intrinsics.checkNotNullParameter(str8, "privacyPolicyWebsite");
        Intrinsics.checkNotNullParameter(str9, "licenseAgreementWebsite");
        this.identifier = str;
        this.imageDataVersion = str2;
        this.name = str3;
        this.publisher = str4;
        this.trayImageFile = str5;
        this.publisherEmail = str6;
        this.publisherWebsite = str7;
        this.privacyPolicyWebsite = str8;
        this.licenseAgreementWebsite = str9;
        this.androidPlayStoreLink = "";
        this.iosAppStoreLink = "";
    }

    /**
     * Returns the assigned list; while stickers is null, Intrinsics throws an
     * UninitializedPropertyAccessException naming the field, so the line after it is not reached.
     */
    public final List<Sticker> getStickers() {
        List<Sticker> list = this.stickers;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("stickers");
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StickerPack)) {
            return false;
        }
        StickerPack stickerPack = (StickerPack) obj;
        // Compares the nine constructor fields in order and stops at the first mismatch; name and
        // trayImageFile are mutable, so changing them after a pack is placed in a hash set or map
        // means it is no longer found there.
        if (!Intrinsics.areEqual(this.identifier, stickerPack.identifier)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageDataVersion, stickerPack.imageDataVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, stickerPack.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.publisher, stickerPack.publisher)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.trayImageFile, stickerPack.trayImageFile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.publisherEmail, stickerPack.publisherEmail)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.publisherWebsite, stickerPack.publisherWebsite)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.privacyPolicyWebsite, stickerPack.privacyPolicyWebsite)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.licenseAgreementWebsite, stickerPack.licenseAgreementWebsite)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same nine fields in the same order with multiplier 31, so packs that are equal
        // under equals hash alike; all nine must be non-null or this throws.
        return this.licenseAgreementWebsite.hashCode() + (((((((((this.identifier.hashCode() * 31 + this.imageDataVersion.hashCode()) * 31 + this.name.hashCode()) * 31 + this.publisher.hashCode()) * 31 + this.trayImageFile.hashCode()) * 31 + this.publisherEmail.hashCode()) * 31 + this.publisherWebsite.hashCode()) * 31 + this.privacyPolicyWebsite.hashCode()) * 31));
    }

    @Override
    public final String toString() {
        String str = this.name;
        String str2 = this.trayImageFile;
        // Lists the nine constructor fields and leaves out stickers, size and the store links.
        return new StringBuilder("StickerPack(identifier=").append(this.identifier).append(", imageDataVersion=").append(this.imageDataVersion)
                .append(", name=").append(str).append(", publisher=").append(this.publisher).append(", trayImageFile=").append(str2)
                .append(", publisherEmail=").append(this.publisherEmail).append(", publisherWebsite=").append(this.publisherWebsite)
                .append(", privacyPolicyWebsite=").append(this.privacyPolicyWebsite).append(", licenseAgreementWebsite=").append(this.licenseAgreementWebsite).append(")").toString();
    }
}
