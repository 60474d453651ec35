/*
 * Checks a sticker pack against fixed limits before it goes to WhatsApp, failing through Kotlin's
 * check with a message that names the broken rule. validatePack checks the three text fields
 * first, then the tray image's name, byte size and sides, then the sticker count, then each
 * sticker in list order, and stops at the first failure. checkText holds the shared text rules,
 * and boundsOf supplies image sides for the size rules.
 */
package validation

import android.content.Context
import android.graphics.BitmapFactory
import app.sticker.pack.Sticker
import app.sticker.pack.StickerPack
import java.io.File

/**
 * The checks WhatsApp makes before it accepts a pack from the content provider, made here first so
 * the user gets the reason (PackSubmitContinuation shows the exception's message). Files are read
 * from files/packs/<identifier>/.
 */
object StickerContentProviderCompat {
    private const val MAX_TEXT_LENGTH = 128
    private const val MIN_STICKERS = 3
    private const val MAX_STICKERS = 30
    private const val TRAY_MIN_SIDE = 24
    private const val TRAY_MAX_SIDE = 512
    /**
     * 50 * 1024 = 51200 bytes; the message divides back by 1024 and shows 50 KB.
     */
    private const val TRAY_MAX_BYTES = 50 * 1024L
    private const val STICKER_SIDE = 512
    private const val STICKER_MAX_BYTES = 100 * 1024L
    private const val MAX_EMOJIS = 3

    /** Throws IllegalStateException with the first rule [pack] breaks. */
    @JvmStatic
    fun validatePack(context: Context, pack: StickerPack) {
        checkText("identifier", pack.identifier)
        checkText("name", pack.name)
        checkText("publisher", pack.publisher)
        val dir = File(File(context.filesDir, "packs"), pack.identifier)

        val tray = pack.trayImageFile
        check(!tray.isNullOrEmpty()) { "sticker pack tray image is empty, sticker pack identifier: ${pack.identifier}" }
        check(tray.endsWith(".png")) { "tray image must be a png file: $tray" }
        val trayFile = File(dir, tray)
        // File.length() gives 0 for a missing file, so a missing tray passes this rule and is
        // stopped by the side check below instead.
        check(trayFile.length() <= TRAY_MAX_BYTES) {
            "tray image should be less than ${TRAY_MAX_BYTES / 1024} KB, tray image file: $tray"
        }
        val traySize = boundsOf(trayFile)
        // Both sides must lie in 24..512 inclusive: 96 x 96 passes, while 20 x 96 fails on its
        // width.
        check(traySize.outWidth in TRAY_MIN_SIDE..TRAY_MAX_SIDE && traySize.outHeight in TRAY_MIN_SIDE..TRAY_MAX_SIDE) {
            "tray image sides should be between $TRAY_MIN_SIDE and $TRAY_MAX_SIDE pixels, current tray image: ${traySize.outWidth} x ${traySize.outHeight}, tray image file: $tray"
        }

        // Empty slots of the 30-slot list are null.
        val stickers = pack.getStickers().filterIsInstance<Sticker>()
        // Only filled slots count: a 30-slot list with 2 stickers and 28 nulls gives 2 and fails
        // the minimum of 3.
        check(stickers.size in MIN_STICKERS..MAX_STICKERS) {
            "sticker pack sticker count should be between $MIN_STICKERS to $MAX_STICKERS inclusive, it currently has ${stickers.size}, sticker pack identifier: ${pack.identifier}"
        }
        for (sticker in stickers) {
            val name = sticker.imageFileName
            // A null emoji list counts as 0 and so fails the 1..3 range, just as an empty list
            // does.
            val emojis = sticker.emojis?.size ?: 0
            check(emojis in 1..MAX_EMOJIS) { "emoji count should be between 1 and $MAX_EMOJIS, sticker: $name" }
            check(name.endsWith(".webp")) { "sticker file should be a webp file: $name" }
            val file = File(dir, name)
            check(file.length() <= STICKER_MAX_BYTES) {
                "sticker should be less than ${STICKER_MAX_BYTES / 1024} KB, sticker file: $name"
            }
            val size = boundsOf(file)
            // Unlike the tray's range, stickers must be exactly 512 on both sides.
            check(size.outWidth == STICKER_SIDE && size.outHeight == STICKER_SIDE) {
                "sticker should be $STICKER_SIDE x $STICKER_SIDE pixels, current: ${size.outWidth} x ${size.outHeight}, sticker file: $name"
            }
        }
    }

    private fun checkText(field: String, value: String?) {
        check(!value.isNullOrEmpty()) { "sticker pack $field is empty" }
        // A name of 128 characters passes and one of 129 fails.
        check(value.length <= MAX_TEXT_LENGTH) { "sticker pack $field cannot exceed $MAX_TEXT_LENGTH characters" }
    }

    /** Width and height of an image file without decoding its pixels; -1 when it can't be read. */
    private fun boundsOf(file: File): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // The returned bitmap is dropped: with inJustDecodeBounds set, only outWidth and outHeight
        // are filled in.
        BitmapFactory.decodeFile(file.path, options)
        return options
    }
}
