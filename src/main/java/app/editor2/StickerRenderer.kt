/*
 * Builds face-warp sticker effects and the image and file helpers around them. Each overlay starts
 * from a StickerPoints set and, when it is tilted, levels a copy with unrotate. It places ellipse
 * halos (EllipseShape) around the eye pair and the alt pair through makeMeshNode, which measures
 * in units of the bitmap's shorter side, then turns them back with warpOverlays. buildWarpedMesh
 * moves the grid points inside each ellipse along a radial curve chosen by the shape's
 * strokeColor, and drawMesh or warpBitmap renders the result. The other helpers decode images
 * upright from their EXIF orientation, pick sample sizes, cut segmentation masks, and handle pack
 * folders, fonts and point strings. AppUtils.paint and AppUtils.matrixValues are shared state that
 * the mesh code reuses across calls.
 */
package app.editor2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.widget.Toast
import app.path.EditablePath
import app.path.EllipseShape
import app.path.GridPath
import app.sticker.pack.Sticker
import app.sticker.pack.StickerPack
import com.pellania.photostostickers.MainActivity
import androidx.exifinterface.media.ExifInterface as ExifReader
import com.google.mlkit.vision.segmentation.subject.Subject
import java.io.File
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own; the shared values it reads and writes live in AppUtils and
 * MainActivity.
 */
object StickerRenderer {

    /**
     * Returns the second point pair (handlePoint, rotateHandle), which the overlays use for brow,
     * cheek and eyeshadow halos; null when either point is unset.
     */
    fun getAltEyePair(sp: StickerPoints): Pair<PointF, PointF>? {
        val h = sp.handlePoint ?: return null
        val r = sp.rotateHandle ?: return null
        return Pair(h, r)
    }
    /**
     * Cuts the cached frame (MainActivity.frameCache) with the subject's confidence mask, built at
     * full image size. Every pixel starts fully opaque (white) or, with invert, fully transparent,
     * and subject pixels (confidence strictly above 0.5) get the opposite alpha. Drawing the mask
     * with DST_OUT erases the frame where mask alpha is high, so the normal call keeps only the
     * subject and invert keeps only the background. frameCache must hold a bitmap and the subject
     * must carry a confidence mask, or the !! calls throw.
     */
    @JvmStatic
    fun createMaskBitmap(mySubject: SubjectSize, invert: Boolean, softEdge: Boolean = false): Bitmap {
        val pixelsBuffer = mySubject.subject.buffer!!
        val w = mySubject.subject.width
        val h = mySubject.subject.height
        val img_w = mySubject.origImgWidth
        val img_h = mySubject.origImgHeight
        val max = img_w * img_h
        var pixels = IntArray(max) { if (invert) Color.TRANSPARENT else Color.WHITE }
        val shade = if (invert) Color.argb(255,0,0,0) else Color.argb(0,0,0,0)
        val wh = w*h
        for (i in 0 until wh) {
            val value = pixelsBuffer.get(i)
            // The mask covers only the subject box (w by h), so each index is shifted by the box's
            // left and top to land in the full-size array. For example, with w = 100 and left =
            // 50, i = 205 maps to column 55 and row 2 plus top.
            if (value > 0.5f) {
                val px = i%w + mySubject.subject.left
                val py = i/w + mySubject.subject.top
                val idx = py*img_w + px
                pixels[idx] = shade
            }
        }
        if (softEdge) {
            val pixelsSoft = IntArray(max)
            // Soft edge is a 3x3 box blur of alpha only: each interior pixel becomes the mean of
            // its nine neighbours. For example, 3 opaque and 6 clear neighbours give 3*255/9 = 85,
            // stored as black with that alpha.
            val filter = FloatArray(9) { 1/9f }
            val resultPixel = FloatArray(9)
            for (x in 1 until img_w-1) {
                for (y in 1 until img_h-1) {
                    var i = 0
                    for (y2 in -1..1) {
                        for (x2 in -1..1) {
                            val idx = (y+y2)*img_w + (x+x2)
                            resultPixel[i] = Color.alpha(pixels[idx])*filter[i]
                            i++
                        }
                    }
                    val alpha = resultPixel.sum().roundToInt()
                    pixelsSoft[y*img_w + x] = Color.argb(alpha,0,0,0)
                }
            }
            // The blur skips the one-pixel border, so the border rows and columns are copied from
            // the hard mask. Without this they would stay 0 (fully transparent) in pixelsSoft, and
            // the frame would stay uncut along the edge.
            for (i in 0 until img_w) {
                pixelsSoft[i] = pixels[i]
                pixelsSoft[(img_h-1)*img_w + i] = pixels[(img_h-1)*img_w + i]
            }
            for (i in 0 until img_h) {
                pixelsSoft[i*img_w] = pixels[i*img_w]
                pixelsSoft[i*img_w + img_w-1] = pixels[i*img_w + img_w-1]
            }
            pixels = pixelsSoft
        }
        // Only the alpha of each int survives in an ALPHA_8 bitmap, so the colour parts of shade
        // and of the defaults have no effect.
        val mask = Bitmap.createBitmap(pixels,img_w,img_h, Bitmap.Config.ALPHA_8)
        val result = Bitmap.createBitmap(img_w,img_h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        canvas.drawBitmap(MainActivity.frameCache!!.bitmap,0f,0f,paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        canvas.drawBitmap(mask,0f,0f, paint)
        return result
    }

    /**
     * Joins points in the "x;y;x;y" form that parsePoints reads: it prefixes every pair with ";"
     * and drops the first character. For example, [(1,2),(3.5,4)] gives "1.0;2.0;3.5;4.0". An
     * empty list yields "", whose substring(1) throws, so callers must pass at least one point.
     */
    @JvmStatic
    fun pointsToString(pointsF: ArrayList<PointF>): String {
        var string = ""
        for (point in pointsF) {
            val x = point.x
            val y = point.y
            string += ";$x;$y"
        }
        return string.substring(1)
    }

    /**
     * Returns |p2 - p| / |p1 - p|. pullTogether uses it as the scale factor that moves an edge
     * point p1 onto p2 when scaling about the centre p. When p1 equals p the division gives
     * infinity or NaN.
     */
    fun distanceRatio(p: PointF, p1: PointF, p2: PointF): Float {
        val pd1 = hypot((p1.x-p.x).toDouble(), (p1.y-p.y).toDouble()).toFloat()
        val pd2 = hypot((p2.x-p.x).toDouble(), (p2.y-p.y).toDouble()).toFloat()
        return pd2/pd1
    }

    /**
     * Shows a short toast with the string resource near the top of the screen, 64 dp down, instead
     * of the default bottom position.
     */
    @JvmStatic
    fun showTopToast(stringId: Int, context: Context) {
        val msg = context.getString(stringId)
        val toast = Toast.makeText(context,msg,Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.TOP, 0, AppUtils.dpToPx(64,context))
        toast.show()
    }

    /**
     * Reverses pointsToString. Tokens are taken in pairs, and an odd trailing token is ignored. An
     * empty string (one empty token) gives an empty list, and a token that is not a number throws
     * NumberFormatException.
     */
    @JvmStatic
    fun parsePoints(string: String): ArrayList<PointF> {
        //Parsing format like "x;y;x;y" and making list out of it
        val s = string.split(";")
        val numPoints = s.size/2
        val list = ArrayList<PointF>(numPoints)
        for (i in 0 until numPoints) {
            val x = s[i*2].toFloat()
            val y = s[i*2+1].toFloat()
            val point = PointF(x,y)
            list.add(point)
        }
        return list
    }

    /**
     * Eye warp: two type-0 halos above the eye pair, plus one halo at scaleHandle or near the
     * first alt point, depending on drawEyebrows. With a canvas, the mesh is drawn and null is
     * returned; without one, a new warped bitmap is returned. Null is also returned when
     * startPoint or endPoint is missing.
     */
    fun renderEyeOverlay(
        bitmap: Bitmap,
        initialSp: StickerPoints,
        drawEyebrows: Boolean,
        canvas: Canvas?): Bitmap? {
        val isTilted = initialSp.isTilted()
        // The copy is levelled so the halo offsets below can be plain x/y shifts. initialSp is
        // passed to warpOverlays afterwards because it needs the face rotation.
        val sp = if (isTilted) {
            val spClone = initialSp.clone()
            spClone.unrotate()
            spClone
        } else
            initialSp
        val eyePair = StickerRenderer.getEyePair(sp)
        if (eyePair != null) {
            val p1 = eyePair.first
            val p2 = eyePair.second

            val handles = ArrayList<EllipseShape>()

            // Halo radius is 0.4 of the horizontal eye gap. For example, eyes at x = 100 and 200
            // give radius 40, with centres 40 px above each eye (smaller y).
            val distSc = abs(p2.x - p1.x) * 0.4f

            val eyeHalo1 = makeMeshNode(distSc, distSc, PointF(p1.x, p1.y - distSc), bitmap, 0)
            handles.add(eyeHalo1)
            val eyeHalo2 = makeMeshNode(distSc, distSc, PointF(p2.x, p2.y - distSc), bitmap, 0)
            handles.add(eyeHalo2)

            if (drawEyebrows) {
                if (sp.scaleHandle != null) {
                    val bbRectScBrows = abs(p2.x - p1.x)
                    val distScBrows = bbRectScBrows * 0.7f
                    // Brow halo radius is 0.7 of the eye gap, centred 0.1 gap below scaleHandle;
                    // for example, a gap of 100 gives radius 70 shifted 10 px down.
                    val eyeBrowsHalo = makeMeshNode(distScBrows, distScBrows, PointF(sp.scaleHandle!!.x, bbRectScBrows * 0.1f + sp.scaleHandle!!.y), bitmap, 0)
                    handles.add(eyeBrowsHalo)
                }
            } else {
                if (sp.handlePoint != null && sp.rotateHandle!= null) {
                    // The !! holds because of the null checks just above: getAltEyePair returns
                    // null only when one of those two points is null.
                    val eyePairBrow = StickerRenderer.getAltEyePair(sp)!!
                    val p1b = eyePairBrow.first
                    val browWidth = abs(p2.x - p1.x)
                    val distScBrow = browWidth * 0.5f
                    // Only the first alt point is used: a circle of radius half the eye gap, moved
                    // 0.1 gap left and 0.2 gap down from that point.
                    val eyeHaloBrow = makeMeshNode(distScBrow, distScBrow, PointF(p1b.x - 0.1f * browWidth, browWidth * 0.2f + p1b.y), bitmap, 0)
                    handles.add(eyeHaloBrow)
                }
            }

            // Must run before buildWarpedMesh, because the mesh reads each shape's final bounding
            // box and rotation.
            if (isTilted) warpOverlays(initialSp, bitmap, handles)
            val meshData = buildWarpedMesh(bitmap, handles)
            if (canvas != null) {
                drawMesh(bitmap, canvas, meshData)
                return null
            }
            else return warpBitmap(bitmap, meshData)
        }
        return null
    }

    /**
     * Rotates each halo by the face rotation about its own centre. It then moves that centre to
     * where AppUtils.rotatePointTo puts it when turned about the eye midpoint. The midpoint is
     * divided by the shorter bitmap side to match makeMeshNode's units. Nothing happens when the
     * points have no eye pair.
     */
    fun warpOverlays(initialSp: StickerPoints, bitmap: Bitmap, shapes: ArrayList<EllipseShape>) {
        val eyePair = getEyePair(initialSp) ?: return
        val max_img = min(bitmap.width, bitmap.height)
        val (p1, p2) = eyePair

        val cx = (p1.x + p2.x) / 2f
        val cy = (p1.y + p2.y) / 2f
        val cx1 = cx/max_img
        val cy1 = cy/max_img

        for (shape in shapes) {
            shape.clearGhost()
            val ellipse: RectF = shape.boundingBox
            val pivot: PointF = AppUtils.centerOf(ellipse)
            val rotation = initialSp.rotation
            shape.rotate(rotation, pivot, false, false, false)
            shape.clearGhost()

            // Receives the halo centre after rotation about the eye midpoint; the shape is then
            // translated by its difference from the current centre.
            val pivotWarped: PointF = PointF()

            val oldCX = ellipse.centerX()
            val oldCY = ellipse.centerY()
            AppUtils.rotatePointTo(AppUtils.centerOf(ellipse), pivotWarped, cx1, cy1, rotation)
            val diffXW = pivotWarped.x - oldCX
            val diffYW = pivotWarped.y - oldCY
            shape.translate(diffXW, diffYW, false)
        }
    }

    fun pullTogether(sh1: EllipseShape, sh2: EllipseShape) {
        //If the edge point of sh1 facing sh2 lies inside sh2, scale both so their facing edge points meet halfway
        val sh1Center = AppUtils.centerOf(sh1.boundingBox)
        val sh2Center = AppUtils.centerOf(sh2.boundingBox)
        val sh1IntersectionDelta = computeOffset(sh1, sh2)
        // computeOffset gives the vector from sh1's centre to its edge in the direction of sh2.
        // For example, sh1 centred at x 0 with its edge at 10, and sh2 centred at 20 with its edge
        // at 6, overlap.
        val sh1IntersectionPoint = PointF(sh1Center.x + sh1IntersectionDelta.x, sh1Center.y + sh1IntersectionDelta.y)
        if (sh2.containsPoint(sh1IntersectionPoint)) {
            val sh2IntersectionDelta = computeOffset(sh2, sh1)
            val sh2IntersectionPoint = PointF(sh2Center.x + sh2IntersectionDelta.x, sh2Center.y + sh2IntersectionDelta.y)
            // Both facing edges move to the midpoint. In the example, scaleCenter is 8, so sh1
            // scales by 8/10 = 0.8 and sh2 by 12/14 ≈ 0.857, and the edges meet at 8.
            val scaleCenter = PointF((sh1IntersectionPoint.x + sh2IntersectionPoint.x)/2f, (sh1IntersectionPoint.y + sh2IntersectionPoint.y)/2f)
            val ratio1 = distanceRatio(sh1Center, sh1IntersectionPoint, scaleCenter)
            val ratio2 = distanceRatio(sh2Center, sh2IntersectionPoint, scaleCenter)
            sh1.scaleAboutCenter(ratio1, ratio1)
            sh2.scaleAboutCenter(ratio2, ratio2)
            sh1.clearGhost()
            sh2.clearGhost()
        }
    }

    /**
     * Cheek warp: a wide type-0 ellipse above the eye midpoint and, with withAltHalos, a smaller
     * one near the first alt point. With an eye gap of 100, the main ellipse has half-width 80 and
     * half-height 64 and sits 51.2 px (80*0.8*0.8) above the midpoint. Return rules are the same
     * as in renderEyeOverlay.
     */
    fun renderCheekOverlay(bitmap: Bitmap, initialSp: StickerPoints, withAltHalos: Boolean, canvas: Canvas?): Bitmap? {
        val isTilted = initialSp.isTilted()
        val sp = if (isTilted) {
            val spClone = initialSp.clone()
            spClone.unrotate()
            spClone
        } else initialSp

        val eyePair = StickerRenderer.getEyePair(sp)
        if (eyePair != null) {
            val p1 = eyePair.first
            val p2 = eyePair.second

            val handles = ArrayList<EllipseShape>()

            val distScRatio = 0.8f
            val mouthHalo1Sc = abs(p2.x - p1.x) * distScRatio
            val mouthHaloCenter1Sc = PointF((p1.x + p2.x) / 2f, (p1.y + p2.y)/2f - mouthHalo1Sc*0.8f*0.8f)
            val mouthHalo1 = makeMeshNode(mouthHalo1Sc, mouthHalo1Sc*0.8f, mouthHaloCenter1Sc, bitmap, 0)
            handles.add(mouthHalo1)
            if (withAltHalos) {
                if (sp.handlePoint != null && sp.rotateHandle != null) {
                    val eyePairAlt = getAltEyePair(sp)!!
                    val p1a = eyePairAlt.first
                    val distScRatio2 = 0.6f
                    val mouthHalo2Sc = abs(p2.x - p1.x) * distScRatio2
                    val mouthHalo2Offset = abs(p2.x - p1.x) * 0.2f
                    // The alt ellipse centre is 0.2 gap right and 0.2 gap down from the first alt
                    // point; its half-width is 0.6 gap and its half-height 0.48 gap.
                    val mouthHaloCenter2Sc = PointF(p1a.x + mouthHalo2Offset, p1a.y + mouthHalo2Offset)
                    val mouthHalo2 = makeMeshNode(mouthHalo2Sc, mouthHalo2Sc*0.8f, mouthHaloCenter2Sc, bitmap, 0)
                    handles.add(mouthHalo2)
                }
            }
            if (isTilted) warpOverlays(initialSp, bitmap, handles)
            val meshData = buildWarpedMesh(bitmap, handles)
            if (canvas != null) {
                drawMesh(bitmap, canvas, meshData)
                return null
            }
            return warpBitmap(bitmap, meshData)
        }
        return null
    }

    /**
     * Brow warp: a type-0 circle of radius half the eye gap on each eye point. With withAltHalos
     * and both alt points set, backMode adds two type-1 circles outside the alt points and shrinks
     * them against the eye circles with pullTogether. Otherwise a single flattened type-0 ellipse
     * sits between the alt points. Return rules are the same as in renderEyeOverlay.
     */
    fun renderBrowOverlay(bitmap: Bitmap, initialSp: StickerPoints, withAltHalos: Boolean = false, backMode: Boolean = false, canvas: Canvas?): Bitmap? {
        val isTilted = initialSp.isTilted()
        val sp = if (isTilted) {
            val spClone = initialSp.clone()
            spClone.unrotate()
            spClone
        } else initialSp
        val eyePair = StickerRenderer.getEyePair(sp)
        if (eyePair != null) {
            val p1 = eyePair.first
            val p2 = eyePair.second
            val handles = ArrayList<EllipseShape>()
            val bbRectSc = abs(p2.x - p1.x)
            val distSc = bbRectSc / 2f
            val halo1 = makeMeshNode(distSc, distSc, p1, bitmap, 0)
            val halo2 = makeMeshNode(distSc, distSc, p2, bitmap, 0)
            handles.add(halo1)
            handles.add(halo2)
            if (withAltHalos) {
                if (sp.handlePoint != null && sp.rotateHandle != null) {
                    val altPair = getAltEyePair(sp)!!
                    val p1a = altPair.first
                    val p2a = altPair.second
                    val b1 = abs(p1a.x - p2a.x)
                    if (backMode) {
                        val bd2 = b1 * 0.6f
                        val backOffset = b1*0.1f
                        val heightOffset = b1*0.2f
                        // b1 is the gap between the alt points. Each back circle has radius 0.6*b1
                        // and sits 0.1*b1 outward and 0.2*b1 up from its alt point; for example,
                        // b1 = 100 gives radius 60, shifted 10 px out and 20 px up.
                        val halo3 = makeMeshNode(bd2, bd2, PointF(p1a.x - backOffset, p1a.y - heightOffset), bitmap, 1)
                        handles.add(halo3)
                        val halo4 = makeMeshNode(bd2, bd2, PointF(p2a.x + backOffset, p2a.y - heightOffset), bitmap, 1)
                        handles.add(halo4)
                        // pullTogether runs on the levelled layout, before warpOverlays, so the
                        // overlap is removed in the untilted frame.
                        pullTogether(halo3, halo1)
                        pullTogether(halo4, halo2)
                    } else {
                        val distSc2 = b1 * 0.7f
                        // Half-width 0.7*b1 and half-height 0.42*b1, centred at the midpoint of
                        // the alt points.
                        val halo3 = makeMeshNode(distSc2, distSc2*0.6f, PointF((p1a.x + p2a.x) / 2f, (p1a.y + p2a.y) / 2f), bitmap, 0)
                        handles.add(halo3)
                    }
                }
            }
            if (isTilted) warpOverlays(initialSp, bitmap, handles)
            val meshData = buildWarpedMesh(bitmap, handles)
            if (canvas != null) {
                drawMesh(bitmap, canvas, meshData)
                return null
            }
            return warpBitmap(bitmap, meshData)
        }
        return null
    }

    /**
     * Draws with the shared AppUtils.paint, which is created here on first use with antialiasing
     * and filtering. When the canvas size differs, both axes are divided by the bitmap's longer
     * side and the image is centred. An 800x600 bitmap on a 400x400 canvas gives sx = sy = 0.5, dx
     * = 0 and dy = (400 - 300)/2 = 50. On a non-square canvas, sx and sy differ.
     */
    fun drawMesh(bitmap: Bitmap, canvas: Canvas, meshData: MeshData) {
        if (AppUtils.paint == null) {
            AppUtils.paint = Paint()
            AppUtils.paint!!.isAntiAlias = true
            AppUtils.paint!!.isFilterBitmap = true
        }
        val sx: Float
        val sy: Float
        val dx: Float
        val dy: Float
        if (canvas.width == bitmap.width && canvas.height == bitmap.height) {
            sx = 1f
            sy = 1f
            dx = 0f
            dy = 0f
        } else {
            val imgSize = max(bitmap.width,bitmap.height).toFloat()
            sx = canvas.width/imgSize
            sy = canvas.height/imgSize
            dx = (canvas.width - bitmap.width * sx)/2f
            dy = (canvas.height - bitmap.height * sy)/2f
        }
        // save and restore keep this translate and scale from affecting later drawing on the same
        // canvas.
        canvas.save()
        canvas.translate(dx, dy)
        canvas.scale(sx,sy)
        // The mesh vertices are in bitmap pixels, so the transform set above maps them onto the
        // canvas.
        canvas.drawBitmapMesh(bitmap, meshData.width, meshData.height, meshData.verts, 0, null, 0, AppUtils.paint)
        canvas.restore()
    }

    /**
     * Returns an ALPHA_8 bitmap, so only the drawable's alpha is kept. For a BitmapDrawable, its
     * bitmap is drawn unscaled at the origin into a bitmap of the intrinsic size; other drawables
     * are stretched to their intrinsic bounds. A drawable without an intrinsic size reports -1,
     * and createBitmap then throws.
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            val sourceBmp = drawable.bitmap
            val bmp =  Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ALPHA_8)
            val canvas = Canvas(bmp)
            canvas.drawBitmap(sourceBmp,0f,0f,null)
            return bmp
        }
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ALPHA_8
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Empties the folder f: the files and subfolders inside it are deleted, the first two levels
     * inline and deeper ones through recursion, while f itself stays. A non-folder f is left
     * alone. If listFiles returns null (an I/O error), the !! throws.
     */
    @JvmStatic
    fun deleteRecursively(f: File) {
        // check if folder file is a real folder
        if (f.isDirectory) {
            val files = f.listFiles()!!
            for (file in files) {
                if (!file.isDirectory) file.delete() // delete non folder file
                else {
                    // loop if folder file is a real folder
                    if (file.isDirectory) {
                        for (inFile: File in file.listFiles()!!) {
                            if (inFile.isDirectory) {
                                deleteRecursively(inFile)
                                inFile.delete()
                            } else
                                inFile.delete()
                        }
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * Returns the main point pair (startPoint, endPoint), which every overlay uses as eye
     * positions and as its size reference; null when either point is unset.
     */
    fun getEyePair(sp: StickerPoints): Pair<PointF, PointF>? {
        val p1 = sp.startPoint ?: return null
        val p2 = sp.endPoint ?: return null
        return Pair(p1, p2)
    }

    /**
     * Nose warp: a type-1 circle of radius 0.8 of the eye gap, centred 0.64 gap above the
     * midpoint. With withAltHalos, a type-0 circle of radius 0.7 gap is added just below
     * scaleHandle. Return rules are the same as in renderEyeOverlay.
     */
    fun renderNoseOverlay(bitmap: Bitmap, initialSp: StickerPoints, withAltHalos: Boolean, canvas: Canvas?): Bitmap? {
        val isTilted = initialSp.isTilted()
        val sp = if (isTilted) {
            val spClone = initialSp.clone()
            spClone.unrotate()
            spClone
        } else initialSp

        val eyePair = StickerRenderer.getEyePair(sp)
        if (eyePair != null) {
            val p1 = eyePair.first
            val p2 = eyePair.second

            val handles = ArrayList<EllipseShape>()

            val distScRatio = 0.8f
            val noseHalo1Sc = abs(p2.x - p1.x) * distScRatio
            val noseHaloCenter1Sc = PointF((p1.x + p2.x) / 2f, (p1.y + p2.y)/2f - 0.8f*noseHalo1Sc)
            val noseHalo1 = makeMeshNode(noseHalo1Sc, noseHalo1Sc, noseHaloCenter1Sc, bitmap, 1)
            handles.add(noseHalo1)
            if (withAltHalos) {
                if (sp.scaleHandle != null) {
                    val distScRatio2 = 0.7f
                    val eybrow2Sc = abs(p2.x - p1.x) * distScRatio2
                    val noseHalo2Sc = PointF(sp.scaleHandle!!.x, abs(p2.x - p1.x) * 0.1f + sp.scaleHandle!!.y)
                    val noseHalo2 = makeMeshNode(eybrow2Sc, eybrow2Sc, noseHalo2Sc, bitmap, 0)
                    handles.add(noseHalo2)
                }
            }
            if (isTilted) warpOverlays(initialSp, bitmap, handles)
            val meshData = buildWarpedMesh(bitmap, handles)
            if (canvas != null) {
                drawMesh(bitmap, canvas, meshData)
                return null
            }
            return warpBitmap(bitmap, meshData)
        }
        return null
    }

    /**
     * Reads the image size without decoding pixels (inJustDecodeBounds). Width and height are
     * swapped for EXIF orientations 5 to 8, whose transform includes a 90° turn, so the size
     * returned is the upright one; a failed EXIF read keeps the stored size. With no detected MIME
     * type, one is taken from the extension: "a.jpg" gives image/jpeg, "a.png" gives image/png,
     * and no dot gives image/jpeg.
     */
    @JvmStatic
    fun getImageSize(imagePath: String): BasicImageInfo {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        var outWidth: Int = options.outWidth
        var outHeight: Int = options.outHeight

        try {
            val orientation = ExifReader(imagePath).readOrientation()
            if (orientation == 5 || orientation == 6 || orientation == 7 || orientation == 8) {
                val temp = outHeight
                outHeight = outWidth
                outWidth = temp
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (options.outMimeType == null) {
            val dotIndex = imagePath.lastIndexOf(".")
            var ext = "jpeg"
            if (dotIndex != -1) {
                ext = imagePath.substring(dotIndex + 1).let { if (it == "jpg") "jpeg" else it }
            }
            options.outMimeType = "image/$ext"
        }
        return BasicImageInfo(outWidth, outHeight, options.outMimeType)
    }

    /**
     * Decodes the whole file at 1/sampleSize per side as a mutable bitmap; BitmapFactory rounds
     * sampleSize down to a power of two. The bitmap is then turned upright with getExifMatrix, and
     * the unturned copy is recycled when a new one was made. Returns null when the file cannot be
     * decoded.
     */
    @JvmStatic
    fun decodeSampled(sampleSize: Int, imagePath: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        options.inMutable = true
        val bitmap = BitmapFactory.decodeFile(imagePath, options) ?: return null
        val matrix = getExifMatrix(imagePath)
        if (matrix != null) {
            val rotBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (bitmap != rotBm) bitmap.recycle()
            return rotBm
        }
        return bitmap
    }

    /**
     * Decodes reqRect, given in upright coordinates, at 1/sampleSize. The rect is first mapped
     * into the file's stored pixel layout for its EXIF orientation, the region is decoded there,
     * and getExifMatrix turns the result upright. If the region decoder throws, the whole file is
     * decoded and the scaled rect is cropped out instead. A failed EXIF read leaves the rect
     * unmapped.
     */
    @JvmStatic
    fun decodeRegion2(imagePath: String, reqRect: Rect, sampleSize: Int): Bitmap? {
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        // inPreferQualityOverSpeed and inDither only take effect up to API 23, so they are set
        // only on those versions.
        val optSDK = android.os.Build.VERSION.SDK_INT <= 23
        if (optSDK) options.inPreferQualityOverSpeed = true
        if (optSDK) options.inDither = true
        options.inMutable = true
        // w and h are the upright size from getImageSize, already swapped for orientations 5 to 8,
        // which the mapping formulas below rely on.
        val pair = getImageSize(imagePath)
        val maxRect = Rect(reqRect)
        try {
            val orientation = ExifReader(imagePath).readOrientation()
            val w = pair.width
            val h = pair.height
            val x1: Int
            val x2: Int
            val y1: Int
            val y2: Int
            when (orientation) {
                1 -> { //ok
                    x1 = reqRect.left
                    y1 = reqRect.top
                    x2 = reqRect.right
                    y2 = reqRect.bottom
                }
                2 -> { //mirror top
                    x1 = w - reqRect.right
                    y1 = reqRect.top
                    x2 = w - reqRect.left
                    y2 = reqRect.bottom
                }
                3 -> { //rotate 180
                    x1 = w - reqRect.right
                    y1 = h - reqRect.bottom
                    x2 = w - reqRect.left
                    y2 = h - reqRect.top
                }
                4 -> { //mirror bottom
                    x1 = reqRect.left
                    y1 = h - reqRect.bottom
                    x2 = reqRect.right
                    y2 = h - reqRect.top
                }
                5-> { //mirror left and rotate 90 CW
                    x1 = reqRect.top
                    y1 = reqRect.left
                    x2 = reqRect.bottom
                    y2 = reqRect.right
                }
                // Example: an upright 3000x4000 image stored as 4000x3000, with request (100, 200,
                // 600, 900). Stored x follows upright y, giving (200, 2400, 900, 2900), where y1 =
                // 3000 - 600 and y2 = 3000 - 100.
                6 -> { //rotate 90 CW
                    x1 = reqRect.top
                    y1 = w - reqRect.right
                    x2 = reqRect.bottom
                    y2 = w - reqRect.left
                }
                7 -> { //mirror right and rotate 90 CW
                    x1 = h - reqRect.bottom
                    y1 = w - reqRect.right
                    x2 = h - reqRect.top
                    y2 = w - reqRect.left
                }
                8 -> { //rotate 90 CCW
                    x1 = h - reqRect.bottom
                    y1 = reqRect.left
                    x2 = h - reqRect.top
                    y2 = reqRect.right
                }
                else -> {
                    x1 = reqRect.left
                    y1 = reqRect.top
                    x2 = reqRect.right
                    y2 = reqRect.bottom
                }
            }
            maxRect.set(x1,y1,x2,y2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var exifBm: Bitmap? = null
        try {
            // The region decoder is recycled in finally, so it is released whether or not
            // decodeRegion succeeds.
            val regionDecoder = BitmapRegionDecoder.newInstance(imagePath, false)!!
            try {
                exifBm = regionDecoder.decodeRegion(maxRect, options)
            } finally {
                regionDecoder.recycle()
            }
        } catch (e: Exception) {
            // This fallback decodes with the same options, so the bitmap is already 1/sampleSize;
            // the rect is divided to match, e.g. left 800 with sampleSize 4 becomes 200.
            val bitmap = BitmapFactory.decodeFile(imagePath, options) ?: return null
            val reqScaled = Rect(maxRect.left/sampleSize, maxRect.top/sampleSize, maxRect.right/sampleSize, maxRect.bottom/sampleSize)
            exifBm = Bitmap.createBitmap(reqScaled.width(), reqScaled.height(), Bitmap.Config.ARGB_8888)
            val crop2 = exifBm!!
            val canvas = Canvas(crop2)
            val drawRect = Rect(0, 0, crop2.width, crop2.height)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            canvas.drawBitmap(bitmap, reqScaled, drawRect, null)
        }

        // decodeRegion can return null, which is passed straight back to the caller.
        if (exifBm == null) return exifBm
        val matrix = getExifMatrix(imagePath)
        if (matrix != null) {
            val rotBm = Bitmap.createBitmap(exifBm, 0, 0, exifBm.width, exifBm.height, matrix, true)
            if (exifBm != rotBm) exifBm.recycle()
            return rotBm
        }
        return exifBm
    }

    /**
     * Draws the mesh into a new ARGB bitmap of the same size with no transform, so vertex pixels
     * map 1:1. It uses whatever AppUtils.paint holds; only drawMesh creates that paint, and
     * drawBitmapMesh also accepts a null paint.
     */
    fun warpBitmap(bitmap: Bitmap, meshData: MeshData): Bitmap {
        val bm = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        canvas.drawBitmapMesh(bitmap, meshData.width, meshData.height, meshData.verts, 0, null, 0, AppUtils.paint)
        return bm
    }

    /**
     * Builds the matrix that turns stored pixels upright for EXIF orientations 2 to 8. Orientation
     * 1, unknown values and read failures give null, so callers skip the copy. Bitmap.createBitmap
     * with a matrix moves the transformed bounds back to the origin, so no translation is needed
     * here.
     */
    fun getExifMatrix(imagePath: String): Matrix? {
        try {
            val orientation = ExifReader(imagePath).readOrientation()
            var needMatrix = false
            val matrix = Matrix()
            when (orientation) {
                2 -> { //mirror top
                    matrix.setScale(-1f, 1f)
                    needMatrix = true
                }
                3 -> { //rotate 180
                    matrix.setRotate(180f)
                    needMatrix = true
                }
                4 -> { //mirror bottom
                    matrix.setRotate(180f)
                    matrix.postScale(-1f, 1f)
                    needMatrix = true
                }
                5-> { //mirror left and rotate 90º CW
                    matrix.setRotate(90f)
                    matrix.postScale(-1f, 1f)
                    needMatrix = true
                }
                6 -> { //rotate 90º CW
                    matrix.setRotate(90f)
                    needMatrix = true
                }
                7 -> { //mirror right and rotate 90º CW
                    matrix.setRotate(-90f)
                    matrix.postScale(-1f, 1f)
                    needMatrix = true
                }
                8 -> { //rotate 90º CCW
                    matrix.setRotate(-90f)
                    needMatrix = true
                }
            }
            if (needMatrix) return matrix
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds an ellipse from a pixel centre and half-width/half-height, storing its box in units
     * of the bitmap's shorter side, the unit of buildWarpedMesh's grid. For example, an 800x600
     * bitmap with centre (300, 240) and half sizes 60 and 30 gives the box (0.4, 0.35)–(0.6,
     * 0.45). shapeType is stored in strokeColor and later selects the radial curve.
     */
    fun makeMeshNode(ellipseWidth: Float, ellipseHeight: Float, center: PointF, bitmap: Bitmap, shapeType: Int): EllipseShape{
        val dim = min(bitmap.width, bitmap.height)
        val px = center.x
        val py = center.y
        val halo1 = EllipseShape()
        halo1.onPointsChanged(
            PointF((px - ellipseWidth)/dim, (py-ellipseHeight)/dim),
            PointF((px + ellipseWidth)/dim,(py+ellipseHeight)/dim))

        halo1.strokeColor = shapeType
        return halo1
    }

    // Power of two sample size that brings the dimension closest to 512
    @JvmStatic
    fun getSampleSize(dimension: Int): Int {
        // Doubles the sample size until the scaled dimension is at most 512, then steps back one
        // halving if that lands nearer 512. For 1200, 600 at size 2 is nearer than 300 at size 4,
        // so 2 is returned. For 3000 the loop stops at 8 (375), since 750 at 4 is farther off.
        // Dimensions up to 512, including zero or negative ones, give 1.
        var sampleSize = 1
        var scaled = dimension
        while (scaled > 512) {
            sampleSize *= 2
            scaled = dimension / sampleSize
        }
        if (sampleSize > 1) {
            val halfSampleSize = sampleSize / 2
            val halfScaled = dimension / halfSampleSize
            val fullScaled = dimension / sampleSize
            if (abs(512 - halfScaled) < abs(512 - fullScaled)) {
                sampleSize = halfSampleSize
            }
        }
        return sampleSize
    }

    /**
     * Lays a regular grid over the bitmap in shorter-side units and pushes each grid point inside
     * an ellipse along the ray from the ellipse centre. It returns the vertex array for
     * drawBitmapMesh, in pixels. For example, an 800x600 bitmap with AppUtils.maxLength = 20 has
     * 30 px tiles, 26 by 20 partitions, 27*21 = 567 points, and a grid spanning 0..1.333 in x and
     * 0..1 in y.
     */
    fun buildWarpedMesh(bitmap: Bitmap, shapes: ArrayList<EllipseShape>): MeshData {
        val gridPath = GridPath()
        val bmSize = min(bitmap.width, bitmap.height).toFloat()
        val tileSize = bmSize/AppUtils.maxLength
        val uPartitions = (bitmap.width/tileSize).toInt()
        val vPartitions = (bitmap.height/tileSize).toInt()
        gridPath.segmentsU = uPartitions
        gridPath.segmentsV = vPartitions
        // The partition counts were truncated, but uStep and vStep divide the full extent by them.
        // The last column and row therefore still land on the bitmap edges, with tiles slightly
        // larger than tileSize (800 px / 26 ≈ 30.8 px).
        val uStep = bitmap.width/bmSize/uPartitions
        val vStep = bitmap.height/bmSize/vPartitions
        val gridPoints = ArrayList<PointF>()
        for (y in 0..vPartitions) {
            for (x in 0..uPartitions) {
                gridPoints.add(PointF(x*uStep,y*vStep))
            }
        }
        val pointList = gridPath.pointList
        pointList.addAll(gridPoints)
        gridPath.initCorners()
        // The corner, normalized and boundary lists each get new PointF copies, so editing one
        // list does not move points in the others.
        val originCornerPoints = gridPath.cornerPoints
        val baseCornerPoints2 = gridPath.baseCorners
        for (p in originCornerPoints) {
            baseCornerPoints2.add(PointF(p.x,p.y))
        }
        val normalizedPoints2 = gridPath.normalizedPoints
        for (p in pointList) {
            normalizedPoints2.add(PointF(p.x, p.y))
        }
        val originPoints2 = gridPath.boundaryPoints
        for (p in pointList) {
            originPoints2.add(PointF(p.x, p.y))
        }

        EditablePath.rebuildPath(gridPath, false, 7)
        gridPath.refreshBounds()

        // The shapes are appended to the path's handle list and read back from it below, each cast
        // to EllipseShape.
        val handlePoints = gridPath.handlePoints as ArrayList<Any>
        for (sh in shapes) {
            handlePoints.add(sh)
        }

        //Reset
        val originPoints = gridPath.boundaryPoints
        val emptyPoints = gridPath.normalizedPoints
        // Restores normalizedPoints from the unwarped boundary copy, for columns 1 onward, before
        // any shape writes to them.
        for (y in 0..gridPath.segmentsV) {
            for (x in 1..gridPath.segmentsU) {
                emptyPoints[y*(gridPath.segmentsU+1)+x].set(originPoints[y*(gridPath.segmentsU+1)+x])
            }
        }
        // Every shape reads unwarped positions from originPoints and writes to normalizedPoints,
        // so the warps do not compound. Where two ellipses cover the same grid point, the later
        // shape's result replaces the earlier one. pivotA and pivotB are reused scratch points
        // owned by gridPath.
        for (s in handlePoints) {
            val shape = s as EllipseShape
            val ellipse: RectF = shape.boundingBox
            val pivot = gridPath.pivotA
            AppUtils.getCenter(ellipse, pivot)

            for (y in 0..gridPath.segmentsV) {
                for (x in 1..gridPath.segmentsU) {
                    val p = originPoints[y * (gridPath.segmentsU + 1) + x] // point in grid to modify
                    val pRotated = gridPath.pivotB
                    // The grid point is turned by -rotation about the ellipse centre into the
                    // ellipse's own axes, tested and moved there, and the result is turned back by
                    // +rotation afterwards.
                    AppUtils.rotatePointTo(p,pRotated,pivot.x,pivot.y,-shape.rotation)
                    if (shape.containsPoint(pRotated)) {
                        val semiMajor = ellipse.width()/2f
                        val semiMinor = ellipse.height()/2f
                        val dx = (pRotated.x - pivot.x)
                        val dy = (pRotated.y - pivot.y)
                        val angle = atan2(dy.toDouble(), dx.toDouble()).toFloat() //(-..PI, PI]
                        val angle2 = if (angle > -PI/2f && angle < PI/2f) 1 else -1
                        // Finds the ellipse edge along the ray at this angle: x = ±ab/sqrt(a²tan²θ
                        // + b²) and y = x·tanθ, with the sign set by the angle's half-plane. For a
                        // = 10, b = 5 and θ = 0, this gives (10, 0), so a point 4 units right of
                        // the centre has radiusRatio 0.4.
                        val xEllipsePerimeter = angle2 * (semiMajor * semiMinor) / sqrt(
                            semiMajor.pow(2) * tan(angle).pow(2) + semiMinor.pow(2)
                        )
                        val yEllipsePerimeter = xEllipsePerimeter * tan(angle)

                        val perimeterRadius = hypot(xEllipsePerimeter, yEllipsePerimeter)
                        val currentRadius = hypot(dx, dy)
                        val radiusRatio = currentRadius / perimeterRadius
                        // radiusRatio will allow us to interpolate between perimeter and center how much to change current point
                        // function1: radiusRatio ** (1/2) -> result value skewed up
                        // function2: 2*(radiusRatio ** 3) - 3*(radiusRatio ** 2) + 1 -> result value skewed down
                        // function3: 2*(radiusRatio ** 5) - 3*(radiusRatio ** 4) + 1 -> result value skewed down more
                        // function4: 3*(radiusRatio ** 3) - 2*(radiusRatio ** 4) -> result value skewed down more
                        // function5: 3*(radiusRatio ** 5) - 2*(radiusRatio ** 6) -> result value skewed down much more
                        var resultPoint: PointF
                        // The new radius is f(radiusRatio) times the edge radius, with f(0) = 0
                        // and f(1) = 1, so the centre and the edge stay put and the warp joins the
                        // untouched grid outside. Type 0 uses r^0.5, which moves points outward
                        // (0.25 becomes 0.5). Type 1 uses (3 - 2r)r^3 (0.5 becomes 0.25) and other
                        // values use (3 - 2r)r^5 (0.5 becomes 0.0625); both move points inward.
                        when (shape.strokeColor) {
                            0 -> {
                                resultPoint = PointF(
                                    pivot.x + cos(angle) * (radiusRatio.pow(0.5f) * perimeterRadius),
                                    pivot.y + (radiusRatio.pow(0.5f) * perimeterRadius) * sin(angle)
                                )
                            }
                            1 -> {
                                resultPoint = PointF(
                                    pivot.x + cos(angle) * ((3f - 2f*radiusRatio) * radiusRatio.pow(3) * perimeterRadius),
                                    pivot.y + ((3f - 2f*radiusRatio) * radiusRatio.pow(3) * perimeterRadius) * sin(angle)
                                )
                            }
                            else -> {
                                    resultPoint = PointF(
                                    pivot.x + cos(angle) * ((3f - 2f*radiusRatio) * radiusRatio.pow(5) * perimeterRadius),
                                    pivot.y + ((3f - 2f*radiusRatio) * radiusRatio.pow(5) * perimeterRadius) * sin(angle)
                                )
                            }
                        }
                        normalizedPoints2[y * (gridPath.segmentsU + 1) + x].set(
                            resultPoint.x,
                            resultPoint.y)
                        AppUtils.rotatePoint(normalizedPoints2[y * (gridPath.segmentsU + 1) + x],pivot.x,pivot.y,shape.rotation)
                    }
                }
            }
        }

        gridPath.interpolatePoints()

        EditablePath.rebuildPath(gridPath, false, 7)

        // Two floats per grid point. AppUtils.matrixValues is reused when its size already
        // matches, so the returned MeshData shares that array with earlier results and the next
        // call overwrites it. A caller that keeps a MeshData must draw it before building another.
        val meshData2Size = (gridPath.segmentsV + 1)*(gridPath.segmentsU + 1)*2
        val min = min(bitmap.width,bitmap.height)
        var meshData2: FloatArray? = AppUtils.matrixValues
        if (meshData2 == null || meshData2.size != meshData2Size) {
            val meshData2List = ArrayList<Float>()
            val topLeftPoint = gridPath.cornerPoints[0]
            val sx = topLeftPoint.x
            val sy = topLeftPoint.y
            // Subtracting and adding sx cancel out, so each vertex is the normalized point times
            // the shorter side; for example, 0.5 becomes 300 px on a 600 px side.
            for (p in pointList) {
                //Coordinates of points projected to the source bitmap
                val px = (p.x-sx+sx)*min
                val py = (p.y-sy+sy)*min
                meshData2List.add(px)
                meshData2List.add(py)
            }
            meshData2 = meshData2List.toFloatArray()
            AppUtils.matrixValues = meshData2
        } else {
            // Same projection as the branch above, written into the cached array in place.
            val topLeftPoint = gridPath.cornerPoints[0]
            val sx = topLeftPoint.x
            val sy = topLeftPoint.y
            for (i in 0 until pointList.size) {
                val p = pointList[i]
                //Coordinates of points projected to the source bitmap
                val px = (p.x-sx+sx)*min
                val py = (p.y-sy+sy)*min
                meshData2[i*2] = px
                meshData2[i*2+1] = py
            }
        }

        // matrixValues is non-null here, because both branches leave it set.
        return MeshData(gridPath.segmentsU,gridPath.segmentsV, AppUtils.matrixValues!!)
    }

    @JvmStatic
    fun getRotatorBitmap(): Bitmap {
        return MainActivity.rotatorBmp
    }

    /**
     * Path of a sticker image: <packs folder>/<pack identifier>/<image file name>. getPacksDir
     * creates the packs folder if needed, but neither the pack subfolder nor the file is created.
     */
    @JvmStatic
    fun getStickerFile(context:Context, stickerPack: StickerPack, sticker:Sticker):File {
        return File(getPacksDir(context), "${stickerPack.identifier}/${sticker.imageFileName}")
    }

    /**
     * A font file in filesDir/fonts takes priority. Otherwise "default.ttf" maps to the system
     * default typeface, and any other name is loaded from the asset fonts/<name>. Any exception,
     * such as a missing asset, is printed and yields null. The fonts folder is created on the way
     * if absent.
     */
    @JvmStatic
    fun loadFont(context: Context, name: String): Typeface? {
        val fontDir = File(context.filesDir, "fonts").apply { if (!exists()) mkdir() }
        val fontExists = File(fontDir, name).exists()
        val typeFace = try {
            if (fontExists) {
                Typeface.createFromFile(fontDir.path + File.separator + name)
            } else {
                if (name == "default.ttf") {
                    Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                } else {
                    Typeface.createFromAsset(context.assets, "fonts/$name")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return typeFace
    }

    // Helper method to ensure the file/path exists
    @JvmStatic
    fun ensureContentsJson(context: Context) {
        // Writes the starter contents.json, with an empty sticker_packs array, only when no file
        // exists, so an existing pack list is never replaced. writeText uses UTF-8.
        val packsDir = getPacksDir(context)
        if (!packsDir.exists()) packsDir.mkdir()
        val jsonFile = File(packsDir, "contents.json")
        if (!jsonFile.exists()) {
            val packsJson = "{\n" +
                    "  \"android_play_store_link\": \"https://play.google.com/store/apps/details?id=com.example.photostostickers\",\n" +
                    "  \"ios_app_store_link\":  \"https://apps.apple.com/app/photos-to-stickers/idAPP_STORE_ID\",\n" +
                    "  \"sticker_packs\": []\n" +
                    "}"
            jsonFile.writeText(packsJson)
        }
    }

    /**
     * Returns the vector from a's centre to the point on a's ellipse edge that faces b's centre,
     * using the same polar formula as buildWarpedMesh. Example: with half-width 10, half-height 5
     * and b straight to the left (θ = π), angle2 is -1 and tan is about 0, giving (-10, 0). The
     * box width is always taken as the x axis.
     */
    fun computeOffset(a: EllipseShape, b: EllipseShape): PointF {
        val aRectF = a.boundingBox
        val aPoint = AppUtils.centerOf(aRectF)
        val bPoint = AppUtils.centerOf(b.boundingBox)
        val dx = (bPoint.x - aPoint.x)
        val dy = (bPoint.y - aPoint.y)
        val angle = atan2(dy.toDouble(), dx.toDouble()).toFloat() //(-..PI, PI]
        val semiMajor = aRectF.width()/2f
        val semiMinor = aRectF.height()/2f
        val angle2 = if (angle > -PI/2f && angle < PI/2f) 1 else -1
        val xEllipsePerimeter = angle2 * (semiMajor * semiMinor) / sqrt(
            semiMajor.pow(2) * tan(angle).pow(2) + semiMinor.pow(2)
        )
        val yEllipsePerimeter = xEllipsePerimeter * tan(angle)
        return PointF(xEllipsePerimeter, yEllipsePerimeter)
    }

    /**
     * Draws one of the numbered face templates onto the canvas. Template 0 draws an unwarped grid,
     * and templates 2 to 6 and 8 to 11 call the render*Overlay methods with the canvas. The others
     * build their halos inline in the same order: level a tilted copy, place halos relative to a
     * point pair, turn them back with warpOverlays, build the mesh and draw it. When the needed
     * pair is missing, nothing is drawn.
     */
    fun drawFaceOverlay(
        canvas: Canvas, myFace: StickerPoints, bmp: Bitmap, faceOverlayTemplate: Int ) {
        when (faceOverlayTemplate) {
            0 -> {
                // With no shapes, no grid point moves, so this draws the plain image with
                // drawMesh's scaling.
                val meshData = buildWarpedMesh(bmp, ArrayList())
                drawMesh(bmp, canvas, meshData)
            }
            1 -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace

                // This template places both halos from the alt pair alone: type-1 circles of
                // radius 0.6 of the alt gap, each 0.1 gap outward and 0.2 gap up.
                val eyePair = StickerRenderer.getAltEyePair(sp)
                if (eyePair != null) {
                    val p1 = eyePair.first
                    val p2 = eyePair.second

                    val handles = ArrayList<EllipseShape>()

                    val lbWidth = abs(p2.x - p1.x)
                    val lbScale = lbWidth * 0.6f
                    val eyeHalo1 = makeMeshNode(lbScale, lbScale, PointF(p1.x - lbWidth * 0.1f, p1.y - lbWidth * 0.2f), bmp, 1)
                    handles.add(eyeHalo1)
                    val eyeHalo2 = makeMeshNode(lbScale, lbScale, PointF(p2.x + lbWidth * 0.1f, p2.y - lbWidth * 0.2f), bmp, 1)
                    handles.add(eyeHalo2)

                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)
                    drawMesh(bmp, canvas, meshData)
                }
            }
            2 -> {
                renderCheekOverlay(bmp,myFace,false, canvas)
            }
            3 -> {
                renderCheekOverlay(bmp,myFace,true, canvas)
            }
            4 -> {
                renderBrowOverlay(bmp,myFace, canvas = canvas)
            }
            5 -> {
                renderBrowOverlay(bmp,myFace,true, canvas = canvas)
            }
            6 -> {
                renderBrowOverlay(bmp,myFace,true,true, canvas)
            }
            7 -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace

                val eyePair = StickerRenderer.getEyePair(sp)
                if (eyePair != null) {
                    val p1 = eyePair.first
                    val p2 = eyePair.second

                    val handles = ArrayList<EllipseShape>()

                    // Radius half the eye gap; each centre is a quarter gap outward and 0.4 gap up
                    // from its eye. For example, a gap of 100 gives radius 50, shifted 25 px out
                    // and 40 px up.
                    val eyeHaloSc = abs(p2.x - p1.x) * 0.5f
                    val eyeHalo1Sc = PointF(p1.x - eyeHaloSc*0.5f, p1.y - eyeHaloSc*0.8f)
                    val eyeHalo1 = makeMeshNode(eyeHaloSc, eyeHaloSc, eyeHalo1Sc, bmp, 0)
                    handles.add(eyeHalo1)
                    val eyeHalo2Sc = PointF(p2.x + eyeHaloSc*0.5f, p2.y - eyeHaloSc*0.8f)
                    val eyeHalo2 = makeMeshNode(eyeHaloSc, eyeHaloSc, eyeHalo2Sc, bmp, 0)
                    handles.add(eyeHalo2)

                    //eyeshadow -------------------------------------------
                    val eyePairBrows = StickerRenderer.getAltEyePair(sp)
                    if (eyePairBrows != null) {
                        val p3 = eyePairBrows.first
                        val p4 = eyePairBrows.second
                        // Eyeshadow ellipses are sized from the eye gap, not the alt gap:
                        // half-width 0.4 gap, half-height 0.32 gap, placed 0.05 gap outward and
                        // 0.15 gap up from each alt point.
                        val eyeShadowWidth = abs(p2.x - p1.x)
                        val eyeShadowHaloSc = eyeShadowWidth * 0.4f
                        val eyeShadowPlusHaloSc = eyeShadowHaloSc*0.8f
                        val eyeShadowHalo1Sc = PointF(p3.x - eyeShadowWidth*0.05f, p3.y - eyeShadowWidth*0.15f)
                        val eyeShadowHalo1 = makeMeshNode(eyeShadowHaloSc, eyeShadowPlusHaloSc, eyeShadowHalo1Sc, bmp, 0)
                        handles.add(eyeShadowHalo1)
                        val eyeShadowHalo2Sc = PointF(p4.x + eyeShadowWidth*0.05f, p4.y - eyeShadowWidth*0.15f)

                        val eyeShadowHalo2 = makeMeshNode(eyeShadowHaloSc, eyeShadowPlusHaloSc, eyeShadowHalo2Sc, bmp, 0)
                        handles.add(eyeShadowHalo2)
                    }

                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)
                    drawMesh(bmp, canvas, meshData)
                }
            }
            8 -> {
                renderEyeOverlay(bmp,myFace,false, canvas)
            }
            9 -> {
                renderEyeOverlay(bmp,myFace,true, canvas)
            }
            10 -> {
                renderNoseOverlay(bmp,myFace,false, canvas)
            }
            11 -> {
                renderNoseOverlay(bmp,myFace,true, canvas)
            }
            12 -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone: StickerPoints = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace
                val eyePair = StickerRenderer.getEyePair(sp)
                if (eyePair != null) {
                    val p1: PointF = eyePair.first
                    val p2: PointF = eyePair.second
                    val handles = ArrayList<EllipseShape>()
                    // Two type-1 circles of radius half the gap sit 0.05 gap outward and half a
                    // gap up from the eye points. A type-0 ellipse (0.4 by 0.28 gap) sits 0.252
                    // gap above the midpoint, and a cheek circle is added near the first alt point
                    // when the alt pair exists.
                    val baseScale: Float = abs(p2.x - p1.x)
                    val lipsStartOffset = 0.05f*baseScale
                    val lipsScale = 0.5f*baseScale
                    val lipsStart = PointF(p1.x - lipsStartOffset, p1.y - lipsScale)
                    val lipsEnd = PointF(p2.x + lipsStartOffset, p2.y - lipsScale)
                    handles.add(makeMeshNode(lipsScale, lipsScale,lipsStart, bmp, 1))
                    handles.add(makeMeshNode(lipsScale, lipsScale,lipsEnd, bmp, 1))

                    val mouthScale = 0.4f*baseScale
                    val mouthScaleV = mouthScale*0.7f

                    val mouthPoint = PointF((p1.x + p2.x)/2f, (p1.y + p2.y)/2f - 0.9f*mouthScaleV)
                    val mouthShape = makeMeshNode(mouthScale, mouthScaleV, mouthPoint, bmp, 0)
                    handles.add(mouthShape)

                    val point2 = getAltEyePair(sp)
                    if (point2 != null) {
                        val p1a = point2.first
                        val cheekW = abs(p2.x - p1.x)
                        val cheekScale = cheekW*0.6f
                        val pa = PointF(p1a.x - 0.08f*cheekW, p1a.y - cheekW*0.2f)
                        handles.add(makeMeshNode(cheekScale, cheekScale,pa, bmp, 1))
                    }

                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)

                    drawMesh(bmp, canvas, meshData)
                }
            }
            13 -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace
                val eyePair = StickerRenderer.getEyePair(sp)
                if (eyePair != null) {
                    val p1 = eyePair.first
                    val p2 = eyePair.second

                    val handles = ArrayList<EllipseShape>()

                    // The top circle has radius 0.6 gap and sits 0.42 gap above the midpoint; the
                    // two bottom circles have radius half the gap and sit 0.8 gap below each eye
                    // point.
                    val lipsTopScale = abs(p2.x - p1.x)*0.6f
                    val lipsTopPoint = PointF((p1.x + p2.x)/2f, (p1.y + p2.y)/2f - lipsTopScale*0.7f)
                    val lipsTop = makeMeshNode(lipsTopScale, lipsTopScale, lipsTopPoint, bmp, 0)
                    handles.add(lipsTop)

                    val lipsBottomWidth = abs(p2.x - p1.x)
                    val lipBottomScale = lipsBottomWidth*0.5f
                    val lipsBottomOffset = lipsBottomWidth*0.8f
                    val lipsBottomPoint1 = PointF(p1.x, p1.y + lipsBottomOffset)
                    val lipsBottomShape1 = makeMeshNode(lipBottomScale, lipBottomScale, lipsBottomPoint1, bmp, 0)
                    handles.add(lipsBottomShape1)
                    val lipsBottomPoint2 = PointF(p2.x, p2.y + lipsBottomOffset)
                    val lipsBottomShape2 = makeMeshNode(lipBottomScale, lipBottomScale, lipsBottomPoint2, bmp, 0)
                    handles.add(lipsBottomShape2)

                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)
                    drawMesh(bmp, canvas, meshData)
                }
            }
            14 -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace
                val eyePair = getEyePair(sp)
                if (eyePair != null) {
                    val p1 = eyePair.first
                    val p2 = eyePair.second

                    val handles = ArrayList<EllipseShape>()

                    val eyeHaloWidth = abs(p2.x - p1.x)
                    val eyeHaloSc = eyeHaloWidth*0.95f
                    // A single type-1 circle of radius 0.95 gap, centred 0.4 gap below the eye
                    // midpoint.
                    val eyeHaloAlt = PointF((p1.x + p2.x)*0.5f, eyeHaloWidth*0.4f + (p1.y + p2.y)*0.5f)
                    handles.add(makeMeshNode(eyeHaloSc, eyeHaloSc, eyeHaloAlt, bmp, 1))

                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)
                    drawMesh(bmp, canvas, meshData)
                }
            }
            15 -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace
                val eyePair = getEyePair(sp)
                if (eyePair != null) {
                    val p1 = eyePair.first
                    val p2 = eyePair.second
                    val bbRect = abs(p2.x - p1.x)
                    val handles = ArrayList<EllipseShape>()
                    val pTemp = PointF((p1.x + p2.x)/2f, (p1.y + p2.y)/2f - bbRect*0.8f)
                    // Templates 15 and 16 add their only ellipse just when scaleHandle is set, yet
                    // place it from the eye midpoint; without it the image is drawn unwarped. For
                    // 15, a gap of 100 gives half sizes 180 and 198, centred 80 px above the
                    // midpoint.
                    if (sp.scaleHandle != null) {
                        handles.add(makeMeshNode(bbRect*1.8f, bbRect*1.8f*1.1f, pTemp, bmp, 0))
                    }
                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)
                    drawMesh(bmp, canvas, meshData)
                }
            }
            16 -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace
                val eyePair = getEyePair(sp)
                if (eyePair != null) {
                    val p1 = eyePair.first
                    val p2 = eyePair.second
                    val bbRect = abs(p2.x - p1.x)
                    val handles = ArrayList<EllipseShape>()
                    val pTemp = PointF((p1.x + p2.x)/2f, (p1.y + p2.y)/2f + bbRect*0.1f)
                    if (sp.scaleHandle != null) {
                        handles.add(makeMeshNode(bbRect*1.4f, bbRect*1.4f*1.3f, pTemp, bmp, 0))
                    }
                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)
                    drawMesh(bmp, canvas, meshData)
                }
            }
            17 -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace
                val eyePair = getEyePair(sp)
                if (eyePair != null) {
                    val p1 = eyePair.first
                    val p2 = eyePair.second
                    val bbRect = abs(p2.x - p1.x)
                    val handles = ArrayList<EllipseShape>()
                    val pTemp = PointF((p1.x + p2.x)/2f, (p1.y + p2.y)/2f)
                    val distScMain = bbRect * 0.7f
                    handles.add(makeMeshNode(distScMain, distScMain*0.8f, pTemp, bmp, 1))
                    if (sp.scaleHandle != null) {
                        val distScScale = bbRect * 0.6f
                        handles.add(makeMeshNode(distScScale, distScScale, PointF(sp.scaleHandle!!.x, sp.scaleHandle!!.y + bbRect*0.1f), bmp, 0))
                    }
                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)
                    drawMesh(bmp, canvas, meshData)
                }
            }
            18 -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace
                val eyePair = getEyePair(sp)
                if (eyePair != null) {
                    val p1 = eyePair.first
                    val p2 = eyePair.second
                    val bbRect = abs(p2.x - p1.x)
                    val handles = ArrayList<EllipseShape>()
                    val pTemp = PointF((p1.x + p2.x)/2f, (p1.y + p2.y)/2f)
                    val distSc = bbRect * 0.7f
                    handles.add(makeMeshNode(distSc, distSc *0.8f, pTemp, bmp, 1))
                    if (sp.scaleHandle != null) {
                        // This distSc shadows the outer one, so the main ellipse keeps 0.7 gap.
                        // The scaleHandle ellipse uses 0.5 gap and sits 0.4 gap below the handle.
                        val distSc = bbRect * 0.5f
                        handles.add(makeMeshNode(distSc, distSc *0.8f, PointF(sp.scaleHandle!!.x, sp.scaleHandle!!.y + bbRect*0.4f), bmp, 0))
                    }
                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)
                    drawMesh(bmp, canvas, meshData)
                }
            }
            19 -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace
                val eyePair = getEyePair(sp)
                if (eyePair != null) {
                    val p1 = eyePair.first
                    val p2 = eyePair.second
                    val bbRect = abs(p2.x - p1.x)
                    val handles = ArrayList<EllipseShape>()
                    val pTemp = PointF((p1.x + p2.x)/2f, (p1.y + p2.y)/2f)
                    val distSc = bbRect * 0.7f
                    handles.add(makeMeshNode(distSc, distSc *0.8f, pTemp, bmp, 1))
                    if (sp.scaleHandle != null) {
                        // Same layout as template 18 with a larger second ellipse: half sizes 1.2
                        // and 1.08 gap, 0.1 gap below scaleHandle.
                        val distSc = bbRect * 1.2f
                        handles.add(makeMeshNode(distSc, distSc *0.9f, PointF(sp.scaleHandle!!.x, sp.scaleHandle!!.y + bbRect*0.1f), bmp, 0))
                    }
                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)
                    drawMesh(bmp, canvas, meshData)
                }
            }
            20 -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace
                val eyePair = getEyePair(sp)
                if (eyePair != null) {
                    val p1 = eyePair.first
                    val p2 = eyePair.second
                    val bbRect = abs(p2.x - p1.x)
                    val handles = ArrayList<EllipseShape>()
                    val pTemp = PointF((p1.x + p2.x)/2f, (p1.y + p2.y)/2f - bbRect*0.3f)
                    val distSc = bbRect * 0.8f
                    handles.add(makeMeshNode(distSc, distSc*0.7f, pTemp, bmp, 1))
                    val altEyePair = getAltEyePair(sp)
                    if (altEyePair != null) {
                        // The second circle's radius equals the alt-pair gap and it sits at the
                        // alt midpoint, so it scales with that pair rather than with the eye gap.
                        val broRect = abs(altEyePair.second.x - altEyePair.first.x)
                        val distSc2 = broRect * 1f
                        handles.add(makeMeshNode(distSc2, distSc2, PointF((altEyePair.first.x + altEyePair.second.x)/2f, (altEyePair.first.y + altEyePair.second.y)/2f), bmp, 1))
                    }
                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)
                    drawMesh(bmp, canvas, meshData)
                }
            }
            else -> {
                val isTilted = myFace.isTilted()
                val sp = if (isTilted) {
                    val spClone = myFace.clone()
                    spClone.unrotate()
                    spClone
                } else myFace

                val eyePair = StickerRenderer.getEyePair(sp)
                if (eyePair != null) {
                    val p1 = eyePair.first
                    val p2 = eyePair.second

                    val handles = ArrayList<EllipseShape>()
                    val pTemp = PointF((p1.x + p2.x)/2f, (p1.y + p2.y)/2f)
                    val bbRect = abs(p2.x - p1.x)
                    // Used for every unlisted template number: a type-0 circle of radius 0.9 gap,
                    // 0.63 gap above the eye midpoint. When scaleHandle is set, a type-0 circle of
                    // radius 0.7 gap is added 0.1 gap below it.
                    val distSc = bbRect * 0.9f
                    val pTemp2 = PointF(pTemp.x, pTemp.y - distSc*0.7f)
                    handles.add(makeMeshNode(distSc, distSc, pTemp2, bmp, 0))

                    if (sp.scaleHandle != null) {
                        val distSc = bbRect * 0.7f
                        handles.add(makeMeshNode(distSc, distSc, PointF(sp.scaleHandle!!.x, sp.scaleHandle!!.y + bbRect*0.1f), bmp, 0))
                    }
                    if (isTilted) warpOverlays(myFace, bmp, handles)
                    val meshData = buildWarpedMesh(bmp, handles)
                    drawMesh(bmp, canvas, meshData)
                }
            }
        }
    }

    /**
     * Returns filesDir/packs and creates it with mkdir when missing. A failed mkdir is not
     * reported, so the returned folder may not exist.
     */
    @JvmStatic
    fun getPacksDir(context: Context): File {
        val packsPath = context.filesDir.absolutePath + "/packs"
        val file = File(packsPath)
        if (!file.exists()) file.mkdir()
        return file
    }

    /**
     * File URIs whose path contains one fixed marker string return that path directly. Every other
     * URI goes to UriPathLoader on the IO dispatcher, and its result is returned once that work
     * finishes.
     */
    suspend fun loadUriContent(context: Context, uri: Uri): String? {
        var result: String? = null
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            val path = uri.path
            if (path != null && path.contains("com.example.vectorassetcreator")) {
                return uri.path
            }
        }
        withContext(Dispatchers.IO) {
            result = UriPathLoader(context, uri).load()
        }

        return result
    }
}

// Names this file uses for members the libraries and the path model call otherwise.
private fun ExifReader.readOrientation(): Int =
    getAttributeInt(ExifReader.TAG_ORIENTATION, ExifReader.ORIENTATION_NORMAL)
/**
 * Every overlay unrotates the copy made here, while the original is what gets passed to
 * warpOverlays for its rotation.
 */
private fun StickerPoints.clone(): StickerPoints = copy()
/**
 * ML Kit's confidence mask holds one float per pixel of the subject box, row by row. It is null
 * unless confidence masks were enabled in the segmenter options, in which case createMaskBitmap's
 * !! throws.
 */
private val Subject.buffer get() = confidenceMask
/**
 * startX and startY give the subject box's offset within the input image, used to place the mask
 * pixels.
 */
private val Subject.left get() = startX
private val Subject.top get() = startY
