/*
 * Checks PackInfo's sticker list and version counter directly, with no files on disk. Adding a
 * file name that already exists replaces the entry at its index instead of appending. Removing an
 * absent name changes nothing. increaseImageDataVersion counts up from an empty string.
 */
package com.pellania.photostostickers.sticker;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pack entry of contents.json: a sticker saved again under its file name replaces the old one in place. */
@RunWith(RobolectricTestRunner.class)
public class PackInfoTest {
    /**
     * Builds a sticker with a one-emoji list.
     */
    private static StickerInfo sticker(String file, String emoji) {
        List<String> emojis = new ArrayList<>();
        emojis.add(emoji);
        return new StickerInfo(file, emojis);
    }

    @Test
    public void addReplacesSameFileAndRemoveDropsIt() {
        PackInfo pack = new PackInfo();
        pack.addSticker(sticker("0.webp", "a"));
        pack.addSticker(sticker("1.webp", "b"));
        // The third add reuses "0.webp", so the size stays 2 and index 0 now carries "c".
        pack.addSticker(sticker("0.webp", "c"));
        assertEquals(2, pack.getStickers().size());
        assertEquals("0.webp", pack.getStickers().get(0).getImage_file());
        assertEquals("c", pack.getStickers().get(0).getEmojis().get(0));

        pack.removeSticker("0.webp");
        // Removing a name that is not listed leaves the list as it was.
        pack.removeSticker("9.webp");
        assertEquals(1, pack.getStickers().size());
        assertEquals("1.webp", pack.getStickers().get(0).getImage_file());
    }

    @Test
    public void imageDataVersionCountsUp() {
        PackInfo pack = new PackInfo();
        // Starting from an empty version, the first increase gives "0" and the second "1".
        pack.setImage_data_version("");
        pack.increaseImageDataVersion();
        assertEquals("0", pack.getImage_data_version());
        pack.increaseImageDataVersion();
        assertEquals("1", pack.getImage_data_version());
    }
}
