package storage

import android.content.Context
import app.editor2.StickerRenderer
import app.sticker.pack.Sticker
import app.sticker.pack.StickerPack
import app.sticker.pack.StickerPackStorage
import java.io.File

/**
 * The sticker packs of files/packs/contents.json, in file order, as StickerPack objects. Each
 * pack's stickers are 30 slots: the sticker "<n>.webp" sits in slot n, empty slots are null. The
 * pack size is the sum of its sticker files' lengths (the tray icon not counted).
 */
object PackRepository {
    const val SLOTS = 30

    @JvmStatic
    fun loadPacks(context: Context): ArrayList<StickerPack> {
        StickerRenderer.ensureContentsJson(context)
        val contents = StickerPackStorage.loadContents(context)
        val packsDir = StickerRenderer.getPacksDir(context)
        val packs = ArrayList<StickerPack>()
        for (info in contents.sticker_packs) {
            val pack = StickerPack(info.identifier, info.image_data_version, info.name, info.publisher,
                info.tray_image_file, info.publisher_email, info.publisher_website,
                info.privacy_policy_website, info.license_agreement_website)
            pack.avoidCache = info.avoid_cache
            pack.androidPlayStoreLink = contents.android_play_store_link
            pack.iosAppStoreLink = contents.ios_app_store_link
            val packDir = File(packsDir, info.identifier)
            val stickers = ArrayList<Sticker?>()
            repeat(SLOTS) { stickers.add(null) }
            val unplaced = ArrayList<Sticker>()
            var size = 0L
            for (stickerInfo in info.stickers) {
                val sticker = Sticker(stickerInfo.image_file, ArrayList(stickerInfo.emojis))
                sticker.size = File(packDir, stickerInfo.image_file).length()
                size += sticker.size
                val slot = stickerInfo.image_file.substringBefore('.').toIntOrNull()
                if (slot != null && slot in 0 until SLOTS && stickers[slot] == null) {
                    stickers[slot] = sticker
                } else {
                    unplaced.add(sticker)
                }
            }
            // A file named otherwise takes the first free slot.
            for (sticker in unplaced) {
                val free = stickers.indexOf(null)
                if (free == -1) break
                stickers[free] = sticker
            }
            pack.stickers = stickers
            pack.size = size
            packs.add(pack)
        }
        return packs
    }
}
