package common

import android.graphics.Bitmap

/**
 * The product mockup strip drawn for the sticker preview screen; it is kept while that screen's
 * view lives and recycled with it.
 */
object MockupCache {
    @JvmField
    var bitmap: Bitmap? = null
}
