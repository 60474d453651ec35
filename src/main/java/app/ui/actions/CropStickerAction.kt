package app.ui.actions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import app.editor2.AppUtils
import app.editor2.StickerRenderer
import app.path.EditablePath
import app.path.ImagePath
import app.path.RectangleShape
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment
import kotlin.jvm.internal.Ref
import kotlin.math.min
import app.pathops.PathUtils

/**
 * Crops the image at selectedPath to cropRect (canvas coordinates) and cuts it to the active
 * layer's shape. If that layer is rotated, the image is rotated the same way. It then adds the
 * image and an outline copy of the layer as new paths. Results go out through the refs: status
 * becomes 1 on success and 2 when decoding fails, and stays untouched when the crop is empty.
 * layerId receives the value returned by addPaths.
 */
suspend fun cropStickerAction(selectedPath: String, fragment: EditionFragment, cropRect: RectF, layerId: Ref.IntRef, status: Ref.IntRef) {
        var imagePath = selectedPath
        // Strip the "file://" scheme before reading the image
        val effectivePath = if (imagePath.startsWith("file://")) {
            imagePath.substring(7)
        } else {
            imagePath
        }

        // Get original image size (for proportions)
        val origSize = StickerRenderer.getImageSize(effectivePath)

        // Normalize cropRect relative to the canvas rect
        val canvasRect = fragment.mainActivity.getBg2Rect()
        // "Keep outside" (the cutter's invert flag) crops the whole photo and cuts the shape out of it.
        val outside = fragment.mainActivity.overlayLayer?.let { it.active && it.enabled } == true
        val cropRect = if (outside) RectF(canvasRect) else cropRect

        // Each edge becomes a fraction of the canvas. Example: canvas left 100 and width 800, crop
        // left 300, gives (300-100)/800 = 0.25. On a 4000 px wide image that edge lands at pixel
        // 1000.
        val normalizedCrop = RectF(
            (cropRect.left - canvasRect.left) / canvasRect.width(),
            (cropRect.top - canvasRect.top) / canvasRect.height(),
            (cropRect.right - canvasRect.left) / canvasRect.width(),
            (cropRect.bottom - canvasRect.top) / canvasRect.height()
        )

        // Map normalized crop rect to pixel coordinates in the original image
        val bitmapWidth = origSize.width
        val bitmapHeight = origSize.height
        val fullRect = Rect(0, 0, bitmapWidth, bitmapHeight)
        val nativeRect = Rect(
            Math.rint((normalizedCrop.left * fullRect.width()).toDouble()).toFloat().toInt(),
            Math.rint((normalizedCrop.top * fullRect.height()).toDouble()).toFloat().toInt(),
            Math.rint((normalizedCrop.right * fullRect.width()).toDouble()).toFloat().toInt(),
            Math.rint((normalizedCrop.bottom * fullRect.height()).toDouble()).toFloat().toInt()
        )

        // Ensure cropping rect is within bitmap bounds
        if (nativeRect.left < 0) nativeRect.left = 0
        if (nativeRect.top < 0) nativeRect.top = 0
        if (nativeRect.right > bitmapWidth) nativeRect.right = bitmapWidth
        if (nativeRect.bottom > bitmapHeight) nativeRect.bottom = bitmapHeight

        // Swap the edges if the rect is inverted
        if (nativeRect.left > nativeRect.right) {
            val horTemp = nativeRect.left
            nativeRect.left = nativeRect.right
            nativeRect.right = horTemp
        }
        if (nativeRect.top > nativeRect.bottom) {
            val verTemp = nativeRect.top
            nativeRect.top = nativeRect.bottom
            nativeRect.bottom = verTemp
        }

        // Decode the cropped region with a sample size fitting its larger side
        val sampleSize = StickerRenderer.calcSampleSize(Math.max(nativeRect.width(), nativeRect.height()))
        var result: Pair<Bitmap?, Int>

        // A crop with zero width or height is never decoded. The -1024 sample size marks this case
        // so it can be told apart from a decode that returned null.
        if (nativeRect.height() > 0 && nativeRect.width() > 0) {
            val croppedBitmap = StickerRenderer.decodeRegion2(effectivePath, nativeRect, sampleSize)
            result = Pair(croppedBitmap, sampleSize)
        } else {
            result = Pair(null, -1024)
        }

        // Process the result of the crop
        val cropBitmap = result.first
        val cropSampleSize = result.second
        val originalBitmap: Bitmap
        var rotatedBitmap: Bitmap

        if (cropBitmap == null) {
            // An empty crop returns quietly with status unchanged, so the caller shows no error.
            // Only a failed decode sets status 2.
            if (cropSampleSize != -1024) {
                status.element = 2
            }
            return
        } else {
            // Copy the cropped bitmap into a new ARGB bitmap
            val newBitmap =
                Bitmap.createBitmap(cropBitmap.width, cropBitmap.height, Bitmap.Config.ARGB_8888)
            // Drawing into a fresh ARGB_8888 bitmap gives a mutable target with an alpha channel.
            // The mask pass below needs both.
            val newCanvas = Canvas(newBitmap)
            newCanvas.drawBitmap(cropBitmap, 0f, 0f, null)
            if (cropBitmap !== newBitmap) {
                cropBitmap.recycle()
            }

            // Create a black background bitmap for the mask
            val maskBitmap =
                Bitmap.createBitmap(newBitmap.width, newBitmap.height, Bitmap.Config.ALPHA_8)
            val maskCanvas = Canvas(maskBitmap)
            maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
            maskCanvas.drawARGB(255, 0, 0, 0)  // Black background for mask

            // Get the path bounds of the active layer
            val pathBounds = RectF()
            // The active layer must be non-null here and below, otherwise the !! throws.
            PathUtils.computeBounds(fragment.mainActivity.activeLayer!!, pathBounds)

            // Copy the active layer and move it so that its bounds start at the origin
            val activePath = fragment.mainActivity.activeLayer!!
            val layerCopy = activePath.createCopy(true)
            val selectedGroup = layerCopy.children
            for (child in selectedGroup) {
                // The children and layerCopy get every translate and stretch one after another, so
                // they stay aligned with each other.
                child.translate(-pathBounds.left, -pathBounds.top, true)
            }

            layerCopy.translate(-pathBounds.left, -pathBounds.top, true)

            val pathsLimits = RectF(0f, 0f, 1f, 1f)
            val baseWidth = pathBounds.width()
            val baseHeight = pathBounds.height()

            // Normalize the paths to the unit square
            val scaleX = (1f / baseWidth)
            // A layer with zero width or height gives an infinite factor here.
            val scaleY = (1f / baseHeight)
            for (child in selectedGroup) {
                child.stretchTo(scaleX, scaleY, pathsLimits, false)
            }

            layerCopy.stretchTo(scaleX, scaleY, pathsLimits, false)

            if (imagePath.startsWith("file://")) {
                imagePath = imagePath.substring(7)
            }

            // Get original image size (for proportions)
            val size = StickerRenderer.getImageSize(imagePath)

            // Scale and place the paths in the pixel space of the sampled bitmap
            val appCanvasRect = fragment.mainActivity.getBg2Rect()
            // This is the full image size in decoded pixels. Example: a 4000x3000 image with
            // sample size 2 gives 2000x1500.
            val sampleWidth = size.width.toFloat() / cropSampleSize.toFloat()
            val sampleHeight = size.height.toFloat() / cropSampleSize.toFloat()
            // The layer bounds are mapped from canvas space into sampled-image pixels, the same
            // way the crop rect was mapped.
            val finalRectLeft = (pathBounds.left - appCanvasRect.left) / appCanvasRect.width() * sampleWidth
            val finalRectTop = (pathBounds.top - appCanvasRect.top) / appCanvasRect.height() * sampleHeight
            val finalRectWidth = pathBounds.width() / appCanvasRect.width() * sampleWidth
            val finalRectHeight = pathBounds.height() / appCanvasRect.height() * sampleHeight
            for (child in selectedGroup) {
                child.stretchTo(finalRectWidth, finalRectHeight, pathsLimits, true)
            }

            layerCopy.stretchTo(finalRectWidth, finalRectHeight, pathsLimits, true)

            // Positive offsets collapse to 0, so the shape starts at the mask origin. A negative
            // offset means the bounds begin before the image's left or top edge. The decoded
            // region was clamped to 0 there, so the shape is shifted by that overhang.
            // Cropped whole ("Keep outside"), the shape keeps its own offset.
            val pathX = if (outside) finalRectLeft else min(0f, finalRectLeft)
            val pathY = if (outside) finalRectTop else min(0f, finalRectTop)

            // Move paths to the correct position on the mask
            for (child in selectedGroup) {
                child.translate(pathX, pathY, true)
            }

            layerCopy.translate(pathX, pathY, true)
            val pathPaint = Paint()
            pathPaint.isAntiAlias = true
            // CLEAR sets the mask alpha to 0 inside the shape, while everything outside keeps
            // alpha 255.
            pathPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            pathPaint.style = Paint.Style.FILL

            // Clear the path areas from the mask
            for (path in selectedGroup) {
                maskCanvas.drawPath(path.path, pathPaint)
            }

            layerCopy.updateGhost()
            layerCopy.updatePath()
            maskCanvas.drawPath(layerCopy.path, pathPaint)
            // Inverted, the mask cuts the shape away and keeps the rest.
            if (outside) maskCanvas.drawColor(android.graphics.Color.BLACK, PorterDuff.Mode.XOR)

            layerCopy.clearAll()

            // Now use the mask to apply transparency to the cropped bitmap
            val xfMultiply = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            val maskPaint = Paint()
            maskPaint.isAntiAlias = true
            maskPaint.xfermode = xfMultiply
            val finalCanvas = Canvas(newBitmap)

            // Apply the mask to the cropped bitmap
            finalCanvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint)


            val bounds = RectF()

            // Bounds of the active layer and its children
            val selectedPaths = ArrayList<EditablePath>()
            for(path in fragment.mainActivity.activeLayer!!.children) {
                selectedPaths.add(path)
            }
            selectedPaths.add(fragment.mainActivity.activeLayer!!)
            // These bounds cover the layer and its children at the layer's rotation. They set the
            // size of the rotated output.
            bounds.set(fragment.canvasController.getPathsBounds(selectedPaths, fragment.mainActivity.activeLayer!!.rotation))

            val rotation = fragment.mainActivity.activeLayer!!.rotation
            if (rotation == 0f) {
                rotatedBitmap = newBitmap
            } else {
                // Rotate the masked bitmap around the center of the bounds and crop it to them
                val appCanvasRect2 = fragment.mainActivity.getBg2Rect()

                val originalOnCanvas = RectF(
                    (cropRect.left - appCanvasRect2.left) / appCanvasRect2.width(),
                    (cropRect.top - appCanvasRect2.top) / appCanvasRect2.height(),
                    (cropRect.right - appCanvasRect2.left) / appCanvasRect2.width(),
                    (cropRect.bottom - appCanvasRect2.top) / appCanvasRect2.height()
                )

                val newBoundsOnCanvas = RectF(
                    (bounds.left - appCanvasRect2.left) / appCanvasRect2.width(),
                    (bounds.top - appCanvasRect2.top) / appCanvasRect2.height(),
                    (bounds.right - appCanvasRect2.left) / appCanvasRect2.width(),
                    (bounds.bottom - appCanvasRect2.top) / appCanvasRect2.height()
                )

                // This is the full image in sampled pixels. The integer division drops any
                // remainder.
                val scaleRect = Rect(0, 0, bitmapWidth / cropSampleSize, bitmapHeight / cropSampleSize)

                // This is the bounds centre measured from the crop origin, in sampled pixels. It
                // is the pivot for the rotation.
                val newBoundsCenterX = (newBoundsOnCanvas.centerX() - originalOnCanvas.left) * scaleRect.width()
                val newBoundsCenterY = (newBoundsOnCanvas.centerY() - originalOnCanvas.top) * scaleRect.height()

                val newBoundsWidth = (newBoundsOnCanvas.width() * scaleRect.width()).toInt()
                val newBoundsHeight = (newBoundsOnCanvas.height() * scaleRect.height()).toInt()

                // The matrix rotates first and then translates. That moves the bounds' top-left
                // corner to the new bitmap's origin.
                val offsetX = (newBoundsOnCanvas.left - originalOnCanvas.left) * scaleRect.width()
                val offsetY = (newBoundsOnCanvas.top - originalOnCanvas.top) * scaleRect.height()

                // If either size truncates to 0, createBitmap throws.
                rotatedBitmap = Bitmap.createBitmap(newBoundsWidth, newBoundsHeight, Bitmap.Config.ARGB_8888)
                val rotatedCanvas = Canvas(rotatedBitmap)

                val rotationMatrix = Matrix()
                val paint = Paint()
                paint.isFilterBitmap = true
                paint.isAntiAlias = true

                // The layer rotation is in radians, but Matrix takes degrees. Example: π/2 becomes
                // 90.
                val degrees = AppUtils.radiansToDegrees(rotation)

                rotationMatrix.setRotate(degrees, newBoundsCenterX, newBoundsCenterY)

                rotationMatrix.postTranslate(-offsetX, -offsetY)

                rotatedCanvas.drawBitmap(newBitmap, rotationMatrix, paint)
            }

            val oldBitmap = rotatedBitmap
            // newBitmap is recycled only when a rotated copy has replaced it.
            if (oldBitmap != newBitmap) {
                newBitmap.recycle()
            }

            originalBitmap = oldBitmap

            val bitmapId = fragment.mainActivity.insertBitmap(originalBitmap).toInt()
            val currentPathToClean = fragment.mainActivity.activeLayer!!
            // When there is no rotation, the new image takes cropRect as its bounds. A
            // RectangleShape layer also has its two corner points reset to that rect.
            if (currentPathToClean.rotation == 0f) {
                bounds.set(cropRect)
                if (currentPathToClean is RectangleShape) {
                    val points = currentPathToClean.points
                    points[0].set(bounds.left, bounds.top)
                    points[1].set(bounds.right, bounds.bottom)
                }
            }

            MainActivity.bitmapCache.put(bitmapId, originalBitmap)

        val birthP = ImagePath()
        birthP.bitmapId = bitmapId
        birthP.strokeWidth = 0f
        birthP.strokeColor = 0xFFFFFFFF.toInt()
        birthP.rotation = currentPathToClean.rotation
        birthP.curvature = currentPathToClean.rotation

        val corner1 = PointF(bounds.left, bounds.top)
        val corner2 = PointF(bounds.right, bounds.bottom)
        // The corners are turned around the bounds centre so the image matches the rotated layer.
        if (currentPathToClean.rotation != 0f) {
            AppUtils.rotatePoint(
                corner1,
                bounds.centerX(),
                bounds.centerY(),
                currentPathToClean.rotation
            )
            AppUtils.rotatePoint(
                corner2,
                bounds.centerX(),
                bounds.centerY(),
                currentPathToClean.rotation
            )
        }

        birthP.onPointsChanged(corner1, corner2)

        val currentPath = fragment.mainActivity.activeLayer!!
        val maskP = currentPath.createCopy(true)
        // The outline copy has a transparent fill and zero stroke width. It is added after the
        // image, on top of it.
        maskP.fillColor = 0x00000000
        maskP.strokeColor = 0xFFFFFFFF.toInt()
        maskP.isClosed = true
        maskP.clipOutline = false
        maskP.strokeWidth = 0f
        maskP.curvature = fragment.mainActivity.activeLayer!!.rotation

        ArrayList<EditablePath>().apply {
            add(birthP)
            add(maskP)
            // The id returned here is the one the caller selects after success.
            layerId.element = fragment.addPaths(this)
        }

        fragment.mainActivity.lastInterstitialTime = 0
        EditionFragment.applyEditFlags(fragment, 1)
        fragment.mainActivity.runBackgroundJob()
        // Success is reported only after the paths are added and the job is started.
        status.element = 1
        }
    }

// Names this file uses for members that the app's classes hold under other names.
private fun StickerRenderer.calcSampleSize(dimension: Int) = getSampleSize(dimension)
private val EditablePath.points get() = pointList
private fun EditablePath.updatePath() = EditablePath.rebuildPath(this, false, 7)
private var EditablePath.isClosed
    get() = closed
    set(value) { closed = value }
private val MainActivity.Companion.bitmapCache get() = pixmaps
private var MainActivity.lastInterstitialTime
    get() = interstitialTime
    set(value) { interstitialTime = value }
private fun MainActivity.runBackgroundJob() = MainActivity.setAdsReady(this)
