/*
 * Seeds contents.json with two packs and writes sticker and icon files for pack 7. It then queries
 * the sticker content provider through the application's ContentResolver, as WhatsApp does. The
 * queries cover the metadata listing, one pack's metadata, its sticker rows, and the raw files
 * through stickers_asset. The size helper reads the image sizes of those files with a bounds-only
 * decode.
 */
package com.pellania.photostostickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 18: the sticker content provider answers WhatsApp's queries for the packs on disk. */
public class StickerProviderTest extends AppTest {
    /**
     * The provider's authority; each query appends a path such as "metadata/7" or
     * "stickers_asset/7/3.webp".
     */
    private static final String BASE = "content://com.pellania.photostostickers.stickercontentprovider/";

    @Test
    public void servesMetadataStickerListsAndFilesOfThePacks() throws Exception {
        // Pack 7 lists stickers 0 and 3 and pack 8 lists none; the Play link set here must come
        // back in the pack's metadata row.
        writeContents("{\"android_play_store_link\":\"https://play\",\"ios_app_store_link\":\"\",\"sticker_packs\":["
                + PackDetailsTest.pack(7, "Cats", true, 0, 3) + "," + PackDetailsTest.pack(8, "Dogs", false) + "]}");
        // Writes the files for stickers 0 and 3 of pack 7, which the sticker rows and the asset
        // reads below expect.
        PackDetailsTest.stickers(7, 0, 3);
        // A 96×96 PNG named as the pack icon, whose size is read back through stickers_asset.
        PackDetailsTest.image(new File(packsDir(), "7/1024.png"), 96, android.graphics.Bitmap.CompressFormat.PNG);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        List<String> all = new ArrayList<>();
        try (Cursor packs = resolver.query(Uri.parse(BASE + "metadata"), null, null, null, null)) {
            while (packs.moveToNext()) all.add(packs.getString(packs.getColumnIndexOrThrow("sticker_pack_name")));
        }
        // Names come back in contents.json order.
        assertEquals(List.of("Cats", "Dogs"), all);

        try (Cursor pack = resolver.query(Uri.parse(BASE + "metadata/7"), null, null, null, null)) {
            assertEquals(1, pack.getCount());
            pack.moveToFirst();
            assertEquals("7", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Ann", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_publisher")));
            assertEquals("1024.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals("https://play", pack.getString(pack.getColumnIndexOrThrow("android_play_store_link")));
            // The data version comes back as the string "0".
            assertEquals("0", pack.getString(pack.getColumnIndexOrThrow("image_data_version")));
        }

        List<String> files = new ArrayList<>();
        try (Cursor stickers = resolver.query(Uri.parse(BASE + "stickers/7"), null, null, null, null)) {
            while (stickers.moveToNext()) {
                files.add(stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
                // Each sticker row carries the emoji given to the stickers.
                assertEquals("\u2764", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
            }
        }
        // File names in listing order; gaps in numbering (no 1 or 2) are kept as they are.
        assertEquals(List.of("0.webp", "3.webp"), files);

        assertArrayEquals(new int[] {512, 512}, size(resolver, "stickers_asset/7/3.webp"));
        assertArrayEquals(new int[] {96, 96}, size(resolver, "stickers_asset/7/1024.png"));
    }

    /**
     * inJustDecodeBounds reads only the image header, so outWidth and outHeight get filled and no
     * bitmap is built. A positive width proves the stream is a decodable image, and the assert
     * message names the failing path.
     */
    private static int[] size(ContentResolver resolver, String path) throws Exception {
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(Uri.parse(BASE + path), "r");
             InputStream in = file.createInputStream()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            assertTrue(path, options.outWidth > 0);
            return new int[] {options.outWidth, options.outHeight};
        }
    }
}
