package app.sticker.pack;

import checks.NullChecks;

import text.ChainJoinKt;

import util.MathUtil;

import java.util.List;

/**
 * Identity is the nine constructor fields; stickers, store links, avoidCache and size play no part
 * in equals or hashCode.
 */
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
    public List stickers;
    public String trayImageFile;
    public long size;

    public StickerPack(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        NullChecks.checkParam(str, "identifier");
        NullChecks.checkParam(str2, "imageDataVersion");
        NullChecks.checkParam(str3, "name");
        NullChecks.checkParam(str4, "publisher");
        NullChecks.checkParam(str5, "trayImageFile");
        NullChecks.checkParam(str6, "publisherEmail");
        NullChecks.checkParam(str7, "publisherWebsite");
        NullChecks.checkParam(str8, "privacyPolicyWebsite");
        NullChecks.checkParam(str9, "licenseAgreementWebsite");
        this.identifier = str;
        this.imageDataVersion = str2;
        this.name = str3;
        this.publisher = str4;
        this.trayImageFile = str5;
        this.publisherEmail = str6;
        this.publisherWebsite = str7;
        this.privacyPolicyWebsite = str8;
        this.licenseAgreementWebsite = str9;
        // Store links default to empty strings, not null.
        this.androidPlayStoreLink = "";
        this.iosAppStoreLink = "";
    }

    /**
     * Stickers are not set by the constructor; reading them before assignment throws instead of
     * returning null.
     */
    public final List getStickers() {
        List list = this.stickers;
        if (list != null) {
            return list;
        }
        NullChecks.missing("stickers");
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
        // Packs that differ only in stickers, links, avoidCache or size compare equal.
        StickerPack stickerPack = (StickerPack) obj;
        if (!NullChecks.sameValue(this.identifier, stickerPack.identifier)) {
            return false;
        }
        if (!NullChecks.sameValue(this.imageDataVersion, stickerPack.imageDataVersion)) {
            return false;
        }
        if (!NullChecks.sameValue(this.name, stickerPack.name)) {
            return false;
        }
        if (!NullChecks.sameValue(this.publisher, stickerPack.publisher)) {
            return false;
        }
        if (!NullChecks.sameValue(this.trayImageFile, stickerPack.trayImageFile)) {
            return false;
        }
        if (!NullChecks.sameValue(this.publisherEmail, stickerPack.publisherEmail)) {
            return false;
        }
        if (!NullChecks.sameValue(this.publisherWebsite, stickerPack.publisherWebsite)) {
            return false;
        }
        if (!NullChecks.sameValue(this.privacyPolicyWebsite, stickerPack.privacyPolicyWebsite)) {
            return false;
        }
        if (!NullChecks.sameValue(this.licenseAgreementWebsite, stickerPack.licenseAgreementWebsite)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same nine fields in the same order as equals; name and trayImageFile are
        // mutable, so changing them breaks hashed lookups.
        return this.licenseAgreementWebsite.hashCode() + MathUtil.mixHash(MathUtil.mixHash(MathUtil.mixHash(MathUtil.mixHash(MathUtil.mixHash(MathUtil.mixHash(MathUtil.mixHash(this.identifier.hashCode() * 31, 31, this.imageDataVersion), 31, this.name), 31, this.publisher), 31, this.trayImageFile), 31, this.publisherEmail), 31, this.publisherWebsite), 31, this.privacyPolicyWebsite);
    }

    @Override
    public final String toString() {
        // Stickers, links, avoidCache and size are left out of the text.
        String str = this.name;
        String str2 = this.trayImageFile;
        return ChainJoinKt.appendTail(new StringBuilder("StickerPack(identifier=").append(this.identifier).append(", imageDataVersion=").append(this.imageDataVersion)
                .append(", name=").append(str).append(", publisher=").append(this.publisher).append(", trayImageFile=").append(str2)
                .append(", publisherEmail=").append(this.publisherEmail).append(", publisherWebsite=").append(this.publisherWebsite)
                .append(", privacyPolicyWebsite=").append(this.privacyPolicyWebsite).append(", licenseAgreementWebsite="), this.licenseAgreementWebsite, ")");
    }
}
