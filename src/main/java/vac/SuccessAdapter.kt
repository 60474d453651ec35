package vac

import android.graphics.Bitmap
import com.google.mlkit.vision.segmentation.SegmentationMask

/**
 * Turns a selfie-segmentation result into an ALPHA_8 bitmap of the mask's size, each pixel's alpha
 * being the foreground confidence (0..1 scaled to 0..255), and hands it to listener.
 */
class SuccessAdapter(private val listener: (Any?) -> Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val mask = result as SegmentationMask
        val width = mask.width
        val height = mask.height
        val buffer = mask.buffer
        buffer.rewind()
        val pixels = IntArray(width * height)
        for (i in pixels.indices) {
            val confidence = buffer.float.coerceIn(0f, 1f)
            pixels[i] = (confidence * 255f + 0.5f).toInt() shl 24
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        val alpha = bitmap.extractAlpha()
        bitmap.recycle()
        listener(alpha)
    }
}
