/*
 * Finds the part of the stroke bitmap that holds non-opaque pixels and crops to it, handing the
 * crop and its rectangle back through a Ref holder. A 1x1 probe first decides whether the stroke
 * bitmap is scanned directly or through an ARGB_8888 copy. A full per-pixel scan then builds an
 * exact box; if that scan throws, a coarser sampled scan padded by a margin is used instead. When
 * the box covers under 80% of the mask and computeSampleSize returns more than 1, a rebuilt mask
 * is tried before a plain crop.
 */
package app.ui.actions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import com.pellania.photostostickers.fragments.EditionFragment
import app.editor2.StickerRenderer
import kotlin.jvm.internal.Ref
import com.pellania.photostostickers.MainActivity

/**
 * The result goes into holder.element; when no region is found the holder is left as it was.
 */
suspend fun EditionFragment.cropBitmapToRect(holder: Ref.ObjectRef<Pair<Bitmap, RectF>?>) {
    // Probe: black at full alpha is drawn into an ALPHA_8 bitmap, and if getPixel gives back no
    // alpha bits the stroke bitmap is read from an ARGB_8888 copy instead.
    val testBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
    val canvasTest = Canvas(testBitmap)
    canvasTest.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
    canvasTest.drawARGB(255, 0, 0, 0)
    // Non-null only when the copy was made; both returns below recycle it.
    var fillBitmap: Bitmap? = null
    val finalBitmap =
        if ((testBitmap.getPixel(0, 0) and Color.BLACK) == 0) {
            // The alpha was not read back, so work on an ARGB_8888 copy
            fillBitmap = Bitmap.createBitmap(
                getMainActivity().blurHelper!!.strokeBitmap!!.width,
                getMainActivity().blurHelper!!.strokeBitmap!!.height,
                Bitmap.Config.ARGB_8888
            )
            val canvasFill = Canvas(fillBitmap)
            canvasFill.drawBitmap(
                getMainActivity().blurHelper!!.strokeBitmap!!,
                0f,
                0f,
                Paint()
            )
            fillBitmap
        } else {
            getMainActivity().blurHelper!!.strokeBitmap!!
        }
    // Find the bounds of the non-opaque pixels
    var tempffd: android.graphics.Rect? = null
    var nonWhiteThreshold = 0
    run {
        val w = finalBitmap.width
        val h = finalBitmap.height
        try {
            val pixels = IntArray(w * h)
            finalBitmap.getPixels(pixels, 0, w, 0, 0, w, h)
            // Pixels with an alpha below 0xFA count toward the fill ratio
            val fltLimitWhite = 0xFA000000L
            // Starts inverted (left = w, top = h, right = bottom = 0) so the first matching pixel
            // sets all four sides; left still equal to w afterwards means none matched.
            tempffd = android.graphics.Rect(w, h, 0, 0)
            for (y in 0 until h) {
                for (x in 0 until w) {
                    val colorPixel = pixels[x + y * w]
                    // Fully opaque pixels (alpha 0xFF) are skipped, so the box encloses only
                    // pixels with some transparency.
                    if ((colorPixel and Color.BLACK) == Color.BLACK) continue
                    if (x < tempffd.left) tempffd.left = x
                    if (y < tempffd.top) tempffd.top = y
                    if (x > tempffd.right) tempffd.right = x
                    if (y > tempffd.bottom) tempffd.bottom = y
                    // Compared as an unsigned 32-bit value, so only the alpha byte decides:
                    // 0xF9FFFFFF is counted, 0xFA000000 is not.
                    if ((colorPixel.toLong() and 0xFFFFFFFFL) < fltLimitWhite) {
                        nonWhiteThreshold++
                    }
                }
            }
            // Area is taken before right and bottom become exclusive; with no match the divisor is
            // 1 and the count 0. Example: 400 counted pixels in a box spanning 0..99 on both axes
            // give 400 / 9801 ≈ 0.04, so the box is emptied.
            var proportion =
                nonWhiteThreshold / (if (tempffd.left == w) 1f else (tempffd.width() * tempffd.height()).toFloat())
            if (proportion < 0.05f) {
                tempffd.setEmpty()
            } else {
                // Make right and bottom exclusive
                ++tempffd.right
                ++tempffd.bottom
            }
        } catch (ex: Exception) {
            tempffd = null
        }
    }
    val fontSize = maxOf(
        finalBitmap.width,
        finalBitmap.height
    ) / 512
    // Margin 1 marks a finished full scan; otherwise it is the integer quotient raised to at least
    // 2, so tempffd!! is reached only when the box is set.
    val margin =
        if (tempffd == null) if (fontSize < 2) 2 else fontSize else 1
    val frame: android.graphics.Rect = if (margin == 1) {
        tempffd!!
    } else {
        // Scan a sampled grid of the finalBitmap image for non-opaque pixels,
        // starting from inverted borders.
        val ffd = android.graphics.Rect(
            finalBitmap.width,
            finalBitmap.height,
            0,
            0
        )
        // Sampling step: the larger dimension divided by 512, at least 2
        val stepX = maxOf(
            finalBitmap.width,
            finalBitmap.height
        ) / 512
        // Both axes advance by stepY; 2048x1024 gives 4, 800x600 gives 1, raised to 2.
        val stepY = if (stepX < 2) 2 else stepX
        val h = finalBitmap.height
        val w = finalBitmap.width
        run {
            var y = 0
            while (y < h) {
                var x = 0
                while (x < w) {
                    // Right and bottom stay inclusive here.
                    if ((finalBitmap.getPixel(x, y) and Color.BLACK) != Color.BLACK
                    ) {
                        if (x < ffd.left) ffd.left = x
                        if (y < ffd.top) ffd.top = y
                        if (x > ffd.right) ffd.right = x
                        if (y > ffd.bottom) ffd.bottom = y
                    }
                    x += stepY
                }
                y += stepY
            }
        }
        // No sample matching leaves the box inverted, so it is emptied too.
        if (ffd.width() <= 0 || ffd.height() <= 0) ffd.setEmpty()
        ffd
    }
    // Padding covers pixels skipped between samples: margin 4 pads each side by 8.
    val frameExtraGap = if (margin == 1) 0 else margin * 2
    val bitmapWidth = finalBitmap.width
    val bitmapHeight = finalBitmap.height
    frame.left -= frameExtraGap
    frame.top -= frameExtraGap
    frame.right += frameExtraGap
    frame.bottom += frameExtraGap
    if (frame.left < 0) frame.left = 0
    if (frame.top < 0) frame.top = 0
    if (frame.right > bitmapWidth) frame.right = bitmapWidth
    if (frame.bottom > bitmapHeight) frame.bottom = bitmapHeight
    if (frame.isEmpty) {
        fillBitmap?.recycle()
        return
    }
    val c =
        StickerRenderer.getImageSize(getMainActivity().cloneMask!!.path)
    val detectedArea = frame.width() * frame.height()
    // Example: a 600x400 frame in a 1000x1000 mask gives 0.24.
    val ipFactor = detectedArea.toFloat() / (getMainActivity().cloneMask!!.bitmap.width * getMainActivity().cloneMask!!.bitmap.height)
    val sampleSize = getMainActivity().computeSampleSize(
        c.width,
        c.height
    )
    val useCrop = ipFactor < 0.8f && sampleSize > 1
    val result: Pair<Bitmap, RectF>?
    if (useCrop) {
        val newMaskBitmap = buildMaskWithText(
            getMainActivity().cloneMask!!.path, finalBitmap, frame
        )
        // A null rebuilt mask falls back to the plain crop.
        result = newMaskBitmap ?: cropToRectBitmap(finalBitmap, frame)
    } else {
        result = cropToRectBitmap(finalBitmap, frame)
    }
    holder.element = result
    fillBitmap?.recycle()
}
// Names this file uses for members that the app's classes hold under other names.
private val MainActivity.blurHelper get() = maskStore
private val MainActivity.cloneMask get() = bg2
