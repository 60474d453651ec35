/*
 * Undoable change of an image path's four adjustments: color, blur, offset and inverted. Apply
 * writes the new set, revert writes the old set, and both then commit the image. Committing drops
 * the cached overlay when the image is back to its default state, and otherwise rebuilds the
 * filtered bitmap and cleans the bitmap cache.
 */
package app.edition.history

import app.path.ImagePath
import com.pellania.photostostickers.MainActivity

class ImageStateCommand(
    private val activity: MainActivity,
    target: ImagePath,
    private val oldValueA: Int,
    private val oldValueB: Int,
    private val oldValueC: Int,
    private val oldValueD: Boolean,
    private val newValueA: Int,
    private val newValueB: Int,
    private val newValueC: Int,
    private val newValueD: Boolean
) : PathCommand(target) {

    override fun apply() {
        (path as ImagePath).apply {
            color = newValueA
            blur = newValueB
            offset = newValueC
            inverted = newValueD
        }
        commitImage(path as ImagePath)
    }

    override fun revert() {
        (path as ImagePath).apply {
            color = oldValueA
            blur = oldValueB
            offset = oldValueC
            inverted = oldValueD
        }
        commitImage(path as ImagePath)
    }

    private fun commitImage(target: ImagePath) {
        // The cache entry is removed while overlayId still holds the old key, before it is reset
        // to -1; the overlay bitmap is recycled before its reference is dropped.
        if (target.isDefault) {
            // Unadjusted image: drop the cached overlay bitmap.
            MainActivity.bitmapCache.remove(target.overlayId)
            target.overlayId = -1
            target.overlayBitmap?.recycle()
            target.overlayBitmap = null
        } else {
            // The filter canvas is prepared for the image before filters are applied, and only
            // then is the cache cleaned.
            activity.bindImageLayer(target)
            activity.drawSticker(target)
            activity.cleanupBitmaps()
        }
    }
}

// MainActivity's names for the cache and the image-layer helpers called above.
private val MainActivity.Companion.bitmapCache get() = pixmaps
private fun MainActivity.bindImageLayer(imagePath: ImagePath) = prepareFilterCanvas(imagePath)
private fun MainActivity.drawSticker(imagePath: ImagePath) = applyFilters(imagePath)
private fun MainActivity.cleanupBitmaps() = cleanPixmaps()
