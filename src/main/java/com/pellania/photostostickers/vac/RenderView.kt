/*
 * Draws the sticker-editing canvas on a SurfaceView and turns drags, releases and menu picks into
 * edits that are pushed onto the activity's undo stack. The activity's dstRect is the canvas's
 * on-screen rectangle, and baseRect is its logical size, 100 units wide. ca.scale holds their
 * width ratio, and shape points are stored in units of the shorter dstRect side. The
 * GestureHandler built in init reports to this view: moveBy routes each drag to the first active
 * mode (colour, box selection, point handle, transform, cutter overlay, gradient, crop or pan),
 * and onRelease records the matching edit. onDraw steps the zoom animation and then draws the
 * current mode. The private extensions at the end give app members the names used in this view.
 */
package com.pellania.photostostickers.vac

import app.edition.history.AddPathCommand as AddShapeAction
import app.edition.history.LayerInsertCommand as DeleteGroupAction
import app.edition.history.ResizeTask as DuplicateAction
import app.edition.history.PathCommand as EditAction
import app.edition.history.TransformCommand as MoveAction
import app.edition.history.VisibilityCommand as ReorderAction
import app.edition.history.SelectionStateTask as ReorderGroupAction
import app.edition.history.RotateCommand as RotateAction
import app.edition.history.PathEditCommand as ShapeAction
import app.edition.history.PointDrawTask as StrokeSegmentAction
import app.edition.history.AlignCommand as TransformAction
import app.edition.history.PointsBufferTask as TrimPointsAction
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.OverScroller
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.fragments.EditionFragment
import app.editor2.EditionTouchHandler as ColorActions
import com.pellania.photostostickers.MainActivity as Icons
import app.editor2.AppUtils as Utils
import app.editor.CanvasSelectionState as CanvasActions
import app.editor.TouchGestureHandler as GestureHandler
import app.editor.GestureCallback as TouchListener
import app.editor.CallbackDispatcher
import app.editor.CutterState
import app.editor.SelectorState
import app.editor.GradientSpec
import app.bindings.CanvasView
import app.editor2.BlurStrokeRenderer
import java.io.IOException
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sqrt
import app.path.FreehandShape as FillShape
import app.path.EditablePath as Shape

/**
 * Needs a MainActivity as its context, because init casts the context to one.
 */
class RenderView @Throws(IOException::class) constructor(context: Context, attrs: AttributeSet) :
    SurfaceView(context, attrs), TouchListener {

    lateinit var activity: MainActivity
    lateinit var ca: CanvasActions
    /**
     * Run in order at the next onLayout and then cleared, so each queued action runs once, after
     * the view has a size.
     */
    val pendingActions: ArrayList<() -> Unit> = ArrayList()
    /**
     * Invoked after each change to ca.scale, both in updateScale and on every animation frame.
     */
    var onScaleFactorUpdated: (() -> Unit)? = null
    val paint: Paint = Paint()
    /**
     * Logical canvas size. The width stays 100 and init sets the height from Shape's default
     * aspect, so a 1200×800 default gives 100×66.67.
     */
    @JvmField val baseRect = RectF(0f, 0f, 100f, 100f)
    /**
     * Filled on the first read of fragment and never refreshed afterwards.
     */
    private var cachedFragment: EditionFragment? = null
    private val tempPoint = PointF()
    /**
     * Replaced in init by a dimension resource. Used as the dot size of the selection handles.
     */
    private var handleSize = 12f
    /**
     * Length in seconds of the running zoom animation. animateTo sets it.
     */
    private var animDuration = 0.25f
    private val baseSize: Int = MainActivity.unitSize
    /**
     * Screen position of the last stroke point added. -1024,-1024 marks that there is none, and
     * syncLastTouchPoint restores that value when the path is empty.
     */
    val lastTouchPoint = PointF(-1024f, -1024f)
    /**
     * Holds four line segments as x0,y0,x1,y1 each, which is the closed outline of the selection
     * box passed to drawLines.
     */
    private val handleBuffer = FloatArray(16)
    /**
     * Its left and top are subtracted from normalized coordinates before the pixel-duplicate check
     * in moveBy.
     */
    @JvmField val pointOffsetRect = RectF()
    @JvmField
    var moveCounter = 1
    /**
     * Crop frame in screen pixels. moveBy moves its edges, drawCropOverlay draws it, and
     * subjectsAreaRespectToPhoto maps it into photo pixels.
     */
    @JvmField val cropRect = RectF()
    /**
     * Colour of the crop frame outline and its edge dots.
     */
    var outlineColor: Int = Color.GREEN
    lateinit var colorActions: ColorActions
    var laidOut = false
    lateinit var scroller: OverScroller
    /**
     * 20dp in pixels, for example 40 at density 2. panBy keeps at least this much of the canvas
     * inside the view on each side.
     */
    @JvmField val edgeMargin: Int
    /**
     * Set when init runs before the view has a size; onLayout then does the centering.
     */
    var pendingCenterFlag = false

    /**
     * When set, drags and releases go to the cutter overlay: it can move, rotate or draw a stroke.
     */
    @JvmField var overlayTouched = false
    @JvmField
    var isEditing = false
    /**
     * Number of points of the current path already covered by recorded actions. commitStroke
     * records only the points past it, and callers advance it.
     */
    @JvmField var committedPointCount = 0
    /**
     * Counts added points in plain drawing mode. When it passes 10, the stroke is committed, which
     * happens on every 12th point.
     */
    @JvmField var stepCounter = 0
    /**
     * Crop edge being dragged: 1 top, 2 left, 3 right, 4 bottom. 0 makes the drag pan instead.
     */
    @JvmField var cropHandle = 0

    /** Set at the first drag of a touch in path editing; cleared at every touch down. */
    @JvmField var scrollStarted = false
    /** When set, a lift keeps the grabbed point, handle and cutter flags for the next touch. */
    @JvmField var keepSelection = false
    /** Pinch focus in unscaled canvas units, taken at scale begin (TouchGestureHandler). */
    @JvmField var scaleFocusX = 0f
    @JvmField var scaleFocusY = 0f

    /**
     * Time of the previous animated frame. onDraw uses it to advance the animation by real elapsed
     * time.
     */
    private var lastFrameNanos: Long = 0
    /**
     * While set, each onDraw steps the zoom and asks for another frame.
     */
    var animating = false
    /**
     * Start and target of the zoom animation: dstRect left, top and width. The height is always
     * derived from baseRect's aspect.
     */
    var animStartX: Float = 0f
    var animStartY: Float = 0f
    var animStartWidth: Float = 0f
    var animTargetX: Float = 0f
    var animTargetY: Float = 0f
    var animTargetWidth: Float = 0f
    var animElapsed: Float = 0f

    /**
     * Order matters here: the helpers need activity, and updateScale needs baseRect and the canvas
     * set up first.
     */
    init {
        val rect = Rect()
        val mainActivity = context as MainActivity
        this.activity = mainActivity
        this.colorActions = ColorActions(mainActivity, this)
        this.laidOut = false
        this.ca = CanvasActions(mainActivity, this)
        if (mainActivity.canvasRect == null) {
            mainActivity.setupCanvas(baseRect)
        }

        // Passes this view both as the target and as the TouchListener that receives its gestures.
        GestureHandler(this.context, this, this)
        paint.isFilterBitmap = true

        scroller = OverScroller(mainActivity)
        // Converts 20dp to pixels using the display density.
        edgeMargin = (20.0f * mainActivity.resources.displayMetrics.density).toInt()

        resources.getDimensionPixelSize(2131165384)
        handleSize = this.context.resources.getDimensionPixelSize(2131165326).toFloat()

        // Text size is three units and stroke width a third of a unit, both taken from
        // MainActivity.unitSize.
        paint.textSize = MainActivity.unitSize * 3.0f
        paint.strokeWidth = MainActivity.unitSize / 3.0f
        paint.style = Paint.Style.FILL
        paint.getTextBounds("r=0.0º", 0, 6, rect)
        rect.height()

        // Keeps the width at 100 and matches the height to the default shape aspect. For example,
        // 1000×500 gives 100×50.
        baseRect.set(0f, 0f, 100f, 100f / (Shape.defaultWidth / Shape.defaultHeight))
        activity.setupCanvas(baseRect)

        // Before the first layout, width and height are 0, so centeredDstRectF returns a zero rect
        // at the origin and dstRect becomes empty. The check below detects exactly that case.
        updateScale()
        MainActivity.refreshBounds(activity)
        invalidate()

        // Before the first layout the view has no size, so centering waits for onLayout
        if (mainActivity.dstRect.isEmpty) pendingCenterFlag = true
        else MainActivity.refreshBounds(mainActivity)
    }

    /**
     * Fits the canvas to half the view width, shrinks it to the view height when it would be
     * taller, and centres it. For a view of 1000×800 and an aspect of 2, this gives
     * (250,275,750,525). With an aspect of 0.5 the height would be 1000, so it is capped at 800,
     * the width becomes 400, and the rect is (300,0,700,800).
     */
    private val centeredDstRectF: RectF
        get() {
            val aspectRatio = baseRect.width() / baseRect.height()
            val centerMaxWidth = width / 2f
            var drawWidth = centerMaxWidth
            var drawHeight = centerMaxWidth / aspectRatio
            if (drawHeight > height.toFloat()) {
                drawHeight = height.toFloat()
                drawWidth = drawHeight * aspectRatio
            }
            val left = (width - drawWidth) / 2f
            val top = (height - drawHeight) / 2f
            return RectF(left, top, drawWidth + left, drawHeight + top)
        }

    /**
     * Siblings of the selected path when it sits inside a parent, otherwise the top-level paths.
     * The endpoint highlighting and its reset both use this list.
     */
    private val realPaths: List<Shape>
        get() = if (activity.selectedPath != null && activity.selectedPath!!.hasParent()) activity.selectedPath!!.parent!!.children
        else activity.paths

    /**
     * Records one TrimPointsAction for the points added since committedPointCount; with 30 points
     * and 18 committed, it covers 12. It does not advance committedPointCount itself. It does
     * nothing when there is no current path or no new points.
     */
    fun commitStroke() {
        if (activity.currentPath == null) return

        val currentSize = activity.currentPath!!.pointCount()

        if (currentSize > committedPointCount) {
            val layer = TrimPointsAction(activity.currentPath!!, currentSize - committedPointCount)
            activity.addAction(layer, false)
        }
    }

    /**
     * Resets dstRect to the centred fit and derives the scale in screen pixels per canvas unit: a
     * 500px-wide fit over 100 units gives 5. It then rescales the handles to match.
     */
    fun updateScale() {
        activity.dstRect.set(centeredDstRectF)
        ca.scale = activity.dstRect.width() / baseRect.width()
        onScaleFactorUpdated?.invoke()
        updateHandleScale()
    }

    /**
     * Makes half the canvas width a whole number of pixel steps. With a width of 1000 and a step
     * of 12: 500/12 = 41.67, rounded to 42, so pixelSize = 500/42 ≈ 11.9.
     */
    fun snapPixelSize() {
        val roundedWidth = Math.rint((activity.dstRect.width() / 2.0f / MainActivity.pixelStep).toDouble()).toFloat()
        activity.pixelSize = activity.dstRect.width() / 2.0f / roundedWidth
    }

    /**
     * The fling position is dstRect's top-left corner, and cx,cy are its right and bottom edges.
     * The fling stops once fewer than 64px of the canvas would stay inside the view; dstRect then
     * keeps its last position.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            val x = scroller.currX.toFloat()
            val y = scroller.currY.toFloat()

            val cx = activity.dstRect.width() + x
            val cy = activity.dstRect.height() + y

            // Stop the fling before the image leaves the view
            if (x > width - 64 || y > height - 64
                || cx < 64f || cy < 64f
            ) scroller.forceFinished(true)
            else activity.dstRect.offsetTo(x, y)

            MainActivity.refreshBounds(activity)
            invalidate()
            // Requests the next frame so the fling keeps advancing.
            postInvalidateOnAnimation()
        }
    }

    /**
     * Every layout runs and clears the queued actions. Only the first layout after init redoes the
     * centering.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (pendingCenterFlag) {
            pendingCenterFlag = false
            updateScale()
            MainActivity.refreshBounds(activity)
            invalidate()
        }

        for (action in pendingActions) action()
        pendingActions.clear()

        this.laidOut = true
    }

    /**
     * Darkens four bands around cropRect: the full width above it, the parts left and right of it,
     * and the full width below it. It then strokes the frame and puts round dots at the midpoints
     * of the four edges that cropHandle 1–4 moves. It changes the shared paint's colour, style,
     * width and cap.
     */
    fun drawCropOverlay(canvas: Canvas) {
        val overlayColor = Color.argb(0x66, 0, 0, 0)
        val overlayPaint = paint
        overlayPaint.color = overlayColor
        overlayPaint.setStyle(Paint.Style.FILL)
        canvas.drawRect(0f, 0f, width.toFloat(), cropRect.top, overlayPaint)
        canvas.drawRect(0f, cropRect.top, cropRect.left, cropRect.bottom, overlayPaint)
        canvas.drawRect(
            cropRect.right,
            cropRect.top,
            width.toFloat(),
            cropRect.bottom,
            overlayPaint
        )
        canvas.drawRect(
            0f,
            cropRect.bottom,
            width.toFloat(),
            height.toFloat(),
            overlayPaint
        )
        val p = overlayPaint
        p.color = outlineColor
        p.setStyle(Paint.Style.STROKE)
        p.strokeWidth = 1f
        canvas.drawRect(cropRect, p)
        p.strokeWidth = Utils.dpToPx(8, activity).toFloat()
        p.strokeCap = Paint.Cap.ROUND
        canvas.drawPoint(cropRect.centerX(), cropRect.top, p)
        canvas.drawPoint(cropRect.left, cropRect.centerY(), p)
        canvas.drawPoint(cropRect.right, cropRect.centerY(), p)
        canvas.drawPoint(cropRect.centerX(), cropRect.bottom, p)
        p.setAlpha(0xFF)
    }

    /**
     * Clears the flag before closing the fragment's editor, and does nothing when no text is being
     * edited.
     */
    fun finishTextEditing() {
        if (!ca.textEditing) return
        ca.textEditing = false
        fragment.closeEditor()
        invalidate()
    }

    /**
     * Offsets dstRect by the drag, then clamps its left edge to the range from -(w - margin) to
     * width - margin. For a view 1000 wide, a margin of 40 and a canvas 600 wide, left must lie
     * between -560 and 960, so 900 + 200 becomes 960. Top is clamped the same way.
     */
    fun panBy(dx: Float, dy: Float) {
        var newX: Float = activity.dstRect.left + dx
        var newY: Float = activity.dstRect.top + dy

        activity.dstRect.offset(dx, dy)
        if (newX > width - edgeMargin) {
            newX = (width - edgeMargin).toFloat()
        } else if (newX < -(activity.dstRect.width() - edgeMargin)) newX =
            -(activity.dstRect.width() - edgeMargin)

        if (newY > height - edgeMargin) {
            newY = (height - edgeMargin).toFloat()
        } else if (newY < -(activity.dstRect.height() - edgeMargin)) newY =
            -(activity.dstRect.height() - edgeMargin)
        activity.dstRect.offsetTo(newX, newY)
    }

    /**
     * The cast throws if the activity's current fragment is not an EditionFragment. The first
     * result is kept for every later read.
     */
    val fragment: EditionFragment
        get() {
            if (cachedFragment == null) {
                cachedFragment = activity.currentFragment as EditionFragment
            }
            return cachedFragment!!
        }

    /**
     * Maps the screen crop frame into photo bitmap pixels: subtract photoRect's origin, divide by
     * photoScale, then clamp to the bitmap. For example, crop left 150, photo left 100 and scale
     * 0.5 give 100. A photo must be loaded.
     */
    val subjectsAreaRespectToPhoto: RectF
        get() {
            val left = cropRect.left
            val top = cropRect.top
            val right = cropRect.right
            val bottom = cropRect.bottom
            val area = RectF(
                (left - activity.photoRect.left) / activity.photoScale,
                (top - activity.photoRect.top) / activity.photoScale,
                (right - activity.photoRect.left) / activity.photoScale,
                (bottom - activity.photoRect.top) / activity.photoScale
            )
            if (area.left < 0f) area.left = 0f
            if (area.top < 0f) area.top = 0f
            if (area.right > activity.photo!!.bitmap.width) {
                area.right = activity.photo!!.bitmap.width.toFloat()
            }
            if (area.bottom > activity.photo!!.bitmap.height) {
                area.bottom = activity.photo!!.bitmap.height.toFloat()
            }
            return area
        }

    /**
     * Fraction of the canvas inside the view, with each edge in 0..1. With dstRect left at -200,
     * width 1000 and a view 600 wide, left = 0.2 and right = (600+200)/1000 = 0.8.
     */
    val visibleAreaProp: RectF
        get() {
            val rectWidth = activity.dstRect.width()
            val rectHeight = activity.dstRect.height()
            val left = if (activity.dstRect.left >= 0f) 0f else -activity.dstRect.left / rectWidth
            val top = if (activity.dstRect.top >= 0f) 0f else -activity.dstRect.top / rectHeight
            val right = if (activity.dstRect.right < width) 1f
            else (width - activity.dstRect.left) / rectWidth
            val bottom = if (activity.dstRect.bottom < height) 1f
            else (height - activity.dstRect.top) / rectHeight
            return RectF(left, top, right, bottom)
        }

    /**
     * Draws the colour layer over the photo rect with a paint set to the chosen background colour,
     * then the brush ring while the colour handler shows it.
     */
    fun drawColorMode(canvas: Canvas) {
        if (activity.colorLayer == null) return

        val bgColor: Int = activity.backgroundColors[activity.backgroundIndex]
        val p = paint
        p.color = bgColor
        canvas.drawBitmap(activity.colorLayer!!.bitmap!!, null as Rect?, activity.photoRect, p)
        // Shadows the ca field: in the rest of this method, ca is the colour handler, not
        // CanvasActions.
        val ca = colorActions

        if (ca.showIndicator) {
            val eyedropperPoint: PointF = ca.position
            val androidX: Float = eyedropperPoint.x
            val androidY: Float = eyedropperPoint.y
            val baseRadius = ca.brushSize / 2f
            val zoom: Float = MainActivity.brushScale
            val maxRadius = 64f
            // Half the brush size, clamped to 1..64 and then scaled by brushScale. The unclamped
            // half size is added on top.
            var indicatorScale = ca.brushSize / 2f
            if (indicatorScale > maxRadius) indicatorScale = maxRadius
            if (indicatorScale < 1f) indicatorScale = 1f

            // For example, brush 40, brushScale 1 and photoScale 0.5 give (20 + 20) × 0.5 = 20px.
            val radius = (indicatorScale * zoom + baseRadius) * activity.photoScale
            p.style = Paint.Style.STROKE
            p.strokeWidth = 2f
            p.color = Color.BLACK
            // The ring is drawn twice, black and then cyan shifted one pixel, so one of the two
            // stands out on light or dark areas.
            canvas.drawCircle(androidX, androidY, radius, p)
            p.color = Color.CYAN
            val offset = 1f
            canvas.drawCircle(androidX + offset, androidY + offset, radius, p)
        }
    }

    /**
     * Draws in three layers: the paths, then the selection decoration (text highlight, transform
     * box or selected path), then the cutter overlay. Paths are drawn faded during box selection,
     * and at full strength only when no photo is loaded.
     */
    fun drawShapes(canvas: Canvas) {
        val handleRadius: Float = handleSize
        if (ca.rectSelecting) {
            for (path in activity.paths) {
                path.drawFaded(canvas, activity.dstRect)
                for (sc in path.children) sc.drawFaded(canvas, activity.dstRect)
            }

            paint.strokeWidth = 1f
            paint.style = Paint.Style.STROKE
            paint.color = Color.BLACK
            canvas.drawRect(ca.box.rect, paint)
            paint.color = Color.WHITE
            // The second, white pass is shifted one pixel. The box is moved back afterwards
            // because moveBy keeps reading the same rect.
            ca.box.rect.offset(1f, 1f)
            canvas.drawRect(ca.box.rect, paint)
            ca.box.rect.offset(-1f, -1f)
        } else if (activity.photo == null) for (path in activity.paths) if (!path.hidden) path.draw(canvas, activity.dstRect)

        if (ca.textEditing) {
            val p = fragment.getEditedPath()
            // Draws the text-edited path in highlight mode 5 or 4, then returns it to 0 so normal
            // drawing is unaffected.
            p.highlight = if (fragment.showSecondary) 5 else 4
            p.drawHighlighted(canvas, activity.dstRect)
            p.highlight = 0
        } else if (ca.hasSelection) {
            // Flat x,y pairs. The outline uses the pairs at 0, 4, 14 and 10. The icons sit at 18
            // (rotate), 14 (resize) and 16 (move).
            val corners = ca.getHandlePoints()

            // True when no transform handle is being dragged. Only then do the outline and handles
            // get a black underlay and the icons get drawn.
            val locked = ca.transformHandle == -1
            val stroke = if (locked) {
                if (ca.isGrouped) -16735236 else -16730751
            } else if (ca.isGrouped) {
                1711330303
            } else {
                855702707
            }

            // While handle 9 is dragged, the rotate handle's x is set to -1024, so its dot lands
            // off screen.
            if (ca.transformHandle == 9) {
                corners[18] = -1024f
            }

            // Outline of the selection box as line segments
            val bbox = handleBuffer
            bbox[0] = corners[0]
            bbox[1] = corners[1]
            bbox[2] = corners[4]
            bbox[3] = corners[5]
            bbox[4] = corners[4]
            bbox[5] = corners[5]
            bbox[6] = corners[14]
            bbox[7] = corners[15]
            bbox[8] = corners[14]
            bbox[9] = corners[15]
            bbox[10] = corners[10]
            bbox[11] = corners[11]
            bbox[12] = corners[10]
            bbox[13] = corners[11]
            bbox[14] = corners[0]
            bbox[15] = corners[1]

            if (locked) {
                paint.setStrokeWidth(2f)
                paint.setColor(Color.BLACK)
                paint.setStyle(Paint.Style.STROKE)
                canvas.drawLines(bbox, paint)
                // The black dots are 1.1 times the coloured ones drawn on top, which leaves a dark
                // rim.
                paint.setStrokeWidth(handleRadius * 1.1f)
                paint.setStrokeCap(Paint.Cap.ROUND)
                canvas.drawPoints(corners, paint)
            }

            paint.setColor(stroke)
            paint.setStrokeWidth(1f)
            canvas.drawLines(bbox, paint)
            paint.setColor(stroke)
            paint.setStrokeWidth(handleRadius)
            canvas.drawPoints(corners, paint)

            paint.setColor(Color.BLACK)
            if (locked) {
                // The resize icon's half size is used to centre all three icons on their points.
                val iconHalfWidth: Int = MainActivity.resizeBmp.width / 2
                val iconHalfHeight: Int = MainActivity.resizeBmp.height / 2
                canvas.drawBitmap(
                    Icons.rotateBmp(),
                    corners[18] - iconHalfWidth,
                    corners[19] - iconHalfHeight,
                    paint
                )
                canvas.drawBitmap(
                    MainActivity.resizeBmp,
                    corners[14] - iconHalfWidth,
                    corners[15] - iconHalfHeight,
                    paint
                )
                canvas.drawBitmap(
                    MainActivity.moveBmp,
                    corners[16] - iconHalfWidth,
                    corners[17] - iconHalfHeight,
                    paint
                )
            }
        } else if (activity.selectedPath != null) {
            if (activity.selectedPath!!.points.size > 0) {
                // The selected path gets highlight mode 1 only when the current path is not a
                // FillShape, and the mode is reset to 0 after drawing.
                if (activity.currentPath !is FillShape) {
                    activity.selectedPath!!.highlight = 1
                    activity.selectedPath!!.drawHighlighted(canvas, activity.dstRect)
                    activity.selectedPath!!.highlight = 0
                }
            }
        }

        // The cutter overlay is drawn only outside fill mode, when the tool exists and is visible.
        // The canvas is rotated by the tool's rotation, converted to degrees and negated, around
        // its pivot.
        if (!activity.fillMode) if (activity.brushTool != null) if (activity.brushTool!!.visible) {
            val tool = activity.brushTool!!
            val bounds = tool.bounds
            val cx = bounds.left + tool.pivotX
            val cy = bounds.top + tool.pivotY

            canvas.save()
            canvas.rotate(-Utils.radiansToDegrees(tool.rotation), cx, cy)

            // altMode picks one of two colours, and while pressed a third colour replaces either.
            val toolColor = if (tool.altMode) -13369345 else -39424

            val mode = tool.shape
            val toolPaint = tool.paint
            val toolBitmap = tool.bitmap
            // Shape 0 draws the bitmap, 1 draws it mirrored left–right about the bounds centre,
            // and any other value draws an oval outline with a centre dot.
            if (mode == 0) {
                toolPaint.setColor(if (tool.pressed) -1711276237 else toolColor)
                canvas.drawBitmap(toolBitmap, null, bounds, toolPaint)
            } else if (mode == 1) {
                toolPaint.setColor(if (tool.pressed) -1711276237 else toolColor)
                canvas.save()
                canvas.scale(-1f, 1f, bounds.centerX(), bounds.centerY())
                canvas.drawBitmap(toolBitmap, null, bounds, toolPaint)
                canvas.restore()
            } else {
                toolPaint.setColor(if (tool.pressed) -1711276237 else toolColor)
                toolPaint.setStyle(Paint.Style.STROKE)
                toolPaint.setStrokeWidth(MainActivity.strokeSize.toFloat())
                canvas.drawOval(bounds, toolPaint)
                canvas.drawPoint(bounds.centerX(), bounds.centerY(), toolPaint)
            }

            // Recomputes the move and rotate handle positions before they are read below. They are
            // drawn inside the rotated canvas.
            tool.updateHandles()

            toolPaint.setColor(Color.BLACK)
            toolPaint.setStyle(Paint.Style.FILL)

            toolPaint.setStrokeWidth(MainActivity.pointSize)
            toolPaint.setStrokeCap(Paint.Cap.ROUND)

            canvas.drawPoint(tool.moveX, tool.moveY, toolPaint)
            canvas.drawPoint(tool.rotateX, tool.rotateY, toolPaint)

            val cornerWidth = Icons.rotateBmp().width / 2f
            val cornerHeight = Icons.rotateBmp().height / 2f

            toolPaint.setColor(Color.WHITE)
            canvas.drawBitmap(
                MainActivity.moveBmp,
                tool.moveX - cornerWidth,
                tool.moveY - cornerHeight,
                toolPaint
            )
            canvas.drawBitmap(
                Icons.rotateBmp(),
                tool.rotateX - cornerWidth,
                tool.rotateY - cornerHeight,
                toolPaint
            )

            // Balances the save before the rotation; the mirror case has its own save/restore
            // pair.
            canvas.restore()
        }
    }

    /**
     * Needs a current path. With points, it rebuilds the path, records its addition, then appends
     * a fresh FillShape for the next stroke and selects it through the fragment. With no points,
     * nothing is recorded and no shape is added.
     */
    fun commitFill() {
        if (activity.currentPath!!.points.size > 0) {
            activity.currentPath!!.refresh()
            // The bounds, which taps select the layer by, follow the drawn points.
            activity.currentPath!!.updateGhost()
            val addAction = AddShapeAction(
                activity, activity.currentPath!!, activity.paths
            )
            activity.addAction(addAction, false)

            val finalColor = activity.fillColor
            val fillPath: Shape = FillShape()
            fillPath.color = finalColor
            fillPath.borderWidth = 0
            fillPath.borderColor = Color.BLACK
            fillPath.borderCap = Paint.Cap.ROUND
            activity.paths.add(fillPath)
            fragment.selectPath(fillPath, false, true)
        }
    }

    /**
     * The first matching mode takes the drag. Every branch ends in invalidate except the
     * colour-mode branch, which returns before it.
     */
    fun moveBy(dx: Float, dy: Float) {
        if (activity.isColorMode() && !MainActivity.colorDragDisabled) {
            colorActions.move(dx, dy)
            return
        }

        // The box runs from the start point to the finger, with corners sorted. For start
        // (300,200) and finger (100,400), box = (100,200,300,400). relRect is the box shifted to
        // dstRect's origin: with dstRect at (50,20), that is (50,180,250,380). Each path and each
        // child is then tested against it.
        if (ca.rectSelecting) {
            ca.current.x += dx
            ca.current.y += dy

            var left: Float = ca.startX
            var right: Float = ca.current.x
            if (right < left) {
                val temp = left
                left = right
                right = temp
            }

            var top: Float = ca.startY
            var bottom: Float = ca.current.y
            if (bottom < top) {
                val temp = top
                top = bottom
                bottom = temp
            }

            ca.box.rect.set(left, top, right, bottom)

            val a: RectF = ca.box.rect
            val n0: RectF = ca.activity.dstRect
            val offsetX = a.left - n0.left
            val offsetY = a.top - n0.top

            ca.relRect.left = offsetX
            ca.relRect.top = offsetY
            ca.relRect.bottom = a.height() + offsetY
            ca.relRect.right = a.width() + offsetX

            val bounds: (Shape) -> Unit = { shape -> ca.updateRectSelection(shape) }
            for (path in ca.activity.paths) {
                bounds(path)
                for (sc in path.children) bounds(sc)
            }

            ca.view.invalidate()
        } else if (ca.handleIndex != -1) {
            moveTouch(dx, dy)

            if (ca.handleIndex != -2 && activity.selectedPath!!.endIndex != ca.handleIndex) {
                if (ca.handleIndex == -3) {
                    // Rotate the selected shape around its pivot
                    val a1 = ca.activity
                    val center = Utils.centerOf(a1.selectedPath!!.pivot)
                    val n0 = a1.dstRect
                    val minDim = min(n0.width(), n0.height())
                    val pivotX = center.x * minDim
                    val pivotY = center.y * minDim
                    val startAngle = atan2(pivotY - ca.start.y, ca.start.x - pivotX)
                    val angle = atan2(pivotY - ca.touch.y, ca.touch.x - pivotX) - startAngle

                    // Each drag restores the positions from the original before rotating, so the
                    // angle is absolute rather than summed across events. Children are copied by
                    // index, which needs the original to have as many children as the path.
                    a1.selectedPath!!.copyFrom(a1.selectedPath!!.original!!)
                    val size = a1.selectedPath!!.children.size
                    for (i in 0 until size) {
                        a1.selectedPath!!.children[i].copyFrom(a1.selectedPath!!.original!!.children[i])
                    }
                    a1.selectedPath!!.rotate(angle, center)
                    for (sc in a1.selectedPath!!.children) {
                        sc.rotate(angle, center)
                        sc.refresh()
                    }
                    invalidate()
                    return
                }

                // Moves the grabbed point to the finger and rebuilds the ghost, since the last
                // argument is true.
                activity.selectedPath!!.moveHandle(ca.handleIndex, ca.current, activity.dstRect, true)

                val minDim = min(activity.dstRect.width(), activity.dstRect.height())
                val start: PointF = activity.selectedPath!!.getPoint(0)
                val end: PointF = activity.selectedPath!!.getPoint(activity.selectedPath!!.pointCount() - 1)
                val startPos = PointF(start.x * minDim, start.y * minDim)
                val endPos = PointF(end.x * minDim, minDim * end.y)

                // Mark shapes whose ends meet the moved shape's ends
                if (!activity.selectedPath!!.isClosed) for (path in realPaths) {
                    if (isEditing && path != activity.selectedPath &&
                        path.color == activity.selectedPath!!.color &&
                        path.style == activity.selectedPath!!.style
                    ) {
                        if (!Shape.touches(path, startPos, activity.dstRect) &&
                            !Shape.touches(path, endPos, activity.dstRect)
                        ) {
                            if (!path.isClosed) path.highlight = 3
                            continue
                        }
                        path.highlight = 2
                    }
                }

                invalidate()
                return
            }

            // Screen pixels become path units by dividing by the shorter dstRect side, so a 40px
            // drag on an 800px side moves 0.05. The endpoint marking below does not check
            // isEditing, colour or style.
            val minDim = min(activity.dstRect.width(), activity.dstRect.height())
            val moveX = dx / minDim
            val moveY = dy / minDim
            activity.selectedPath!!.translate(moveX, moveY, true)
            for (sc in activity.selectedPath!!.children) sc.translate(moveX, moveY, true)

            val start: PointF = activity.selectedPath!!.getPoint(0)
            val end: PointF = activity.selectedPath!!.getPoint(activity.selectedPath!!.pointCount() - 1)
            val startPos = PointF(start.x * minDim, start.y * minDim)
            val endPos = PointF(end.x * minDim, minDim * end.y)

            val paths = realPaths
            if (!activity.selectedPath!!.isClosed) for (path in paths) {
                if (path != activity.selectedPath) {
                    if (!Shape.touches(path, startPos, activity.dstRect) &&
                        !Shape.touches(path, endPos, activity.dstRect)
                    ) {
                        if (!path.isClosed) path.highlight = 3
                        continue
                    }
                    path.highlight = 2
                }
            }
        } else if (ca.transformHandle != -1) {
            // Moves the tracked touch, then resizes or rotates the selection box from it.
            moveTouch(dx, dy)
            ca.applyTransform()
        } else if (overlayTouched) {
            val tool = activity.brushTool!!
            if (tool.moving) tool.bounds.offset(dx, dy)
            else if (tool.rotating) {
                tool.handleX += dx
                tool.handleY += dy

                // The rotation is the handle's angle from the bounds' top-left corner, y flipped,
                // relative to the angle at the grab, added to the rotation at the grab.
                val angle = atan2(tool.bounds.top - tool.handleY, tool.handleX - tool.bounds.left) - tool.startAngle
                tool.rotation = tool.startRotation + angle
            } else {
                tool.bounds.offset(dx, dy)

                if (activity.currentPath != null) {
                    moveTouch(dx, dy)
                    // A point is added only after the finger has travelled more than one unitSize
                    // in screen pixels from the last added point.
                    if (Utils.distance(ca.current, lastTouchPoint) > baseSize) {
                        val zoomFactor = min(activity.dstRect.width(), activity.dstRect.height())
                        val imageX = (ca.current.x - activity.dstRect.left) / zoomFactor
                        val imageY = (ca.current.y - activity.dstRect.top) / zoomFactor

                        if (activity.currentPath!!.points.size > 0) {
                            val points = activity.currentPath!!.points
                            val last: PointF = points[points.lastIndex]
                            val imgWidth: Int
                            val imgHeight: Int
                            if (activity.photo != null) {
                                imgHeight = activity.photo!!.bitmap.height
                                imgWidth = activity.photo!!.bitmap.width
                            } else {
                                imgHeight = Shape.defaultHeight.toInt()
                                imgWidth = Shape.defaultWidth.toInt()
                            }
                            // Skip points that land on the same image pixel as the last one
                            val dx2 = ((imageX - pointOffsetRect.left) * imgWidth).toInt() -
                                    ((last.x - pointOffsetRect.left) * imgWidth).toInt()
                            val dy2 = ((imageY - pointOffsetRect.top) * imgHeight).toInt() -
                                    ((last.y - pointOffsetRect.top) * imgHeight).toInt()
                            val dist = hypot(dx2.toFloat(), dy2.toFloat())
                            if (dist == 0f) {
                                invalidate()
                                return
                            }
                        }

                        activity.currentPath!!.addPoint(PointF(imageX, imageY))
                        moveCounter += 1

                        // Fill mode drops the newest point every second add once there are more
                        // than two, keeping about half of them.
                        if (activity.fillMode) {
                            val points = activity.currentPath!!.points
                            if (points.size > 2 && moveCounter >= 2) {
                                moveCounter = 0
                                points.removeAt(points.lastIndex)
                            }
                        } else if (activity.brushTool!!.altMode) {
                            val points = activity.currentPath!!.points
                            // Alt mode drops the four newest of every five added points, keeping
                            // one in five. It then commits and records a segment once more than
                            // three points are uncommitted.
                            if (points.size > 5 && moveCounter >= 5) {
                                moveCounter = 0
                                for (i in 0..3)
                                    points.removeAt(points.lastIndex)
                                if (points.size - committedPointCount > 3) {
                                    commitStroke()
                                    activity.addAction(StrokeSegmentAction(activity.currentPath!!), false)
                                    committedPointCount = points.size
                                }
                            }
                        } else if (stepCounter > 10) {
                            commitStroke()
                            committedPointCount = activity.currentPath!!.pointCount()
                            stepCounter = 0
                        } else stepCounter++

                        lastTouchPoint.set(ca.current)
                    }
                }
            }
        } else if (ca.gradientHandle != -1) {
            // The finger position, divided by the shorter dstRect side, is moved into the edited
            // shape's unrotated frame before the gradient handle is placed.
            moveTouch(dx, dy)

            val zoomFactor = min(activity.dstRect.width(), activity.dstRect.height())
            val imageX = ca.current.x / zoomFactor
            val imageY = ca.current.y / zoomFactor
            tempPoint.set(imageX, imageY)

            val shape = fragment.getEditedPath()
            val renderRect = shape.getUnitRect()
            val gradient = fragment.getGradient()
            val pointIndex = ca.gradientHandle
            val rotation = shape.rotation
            val currentX = tempPoint.x
            val currentY = tempPoint.y

            // Touch point in the shape's unrotated frame
            val lt = PointF(currentX - renderRect.left, currentY - renderRect.top)
            val cx = renderRect.width() / 2f
            val cy = renderRect.height() / 2f
            val pivot = PointF(cx, cy)
            // Undoes the shape's rotation about its rect centre, so the handle follows the finger
            // on a rotated shape.
            Utils.rotatePoint(lt, pivot.x, pivot.y, -rotation)

            // colors is the gradient's start point, not a colour list. Index 0 moves the start and
            // the last stop index moves the end, both as fractions of the rect size.
            val colors = gradient.start
            if (pointIndex == 0) colors.set(lt.x / renderRect.width(), lt.y / renderRect.height())
            else {
                val endPoint: PointF = gradient.end
                if (pointIndex == gradient.stops.size - 1) endPoint
                    .set(lt.x / renderRect.width(), lt.y / renderRect.height())
                else {
                    // Project the touch onto the start-end line to get the stop position
                    val startX = renderRect.width() * colors.x
                    val startY = renderRect.height() * colors.y
                    val endX = renderRect.width() * endPoint.x
                    val endY = renderRect.height() * endPoint.y
                    val rotationAngle = atan2(endY - startY, endX - startX)
                    val length = hypot(endX - startX, endY - startY)
                    val pointX = lt.x - startX
                    val pointY = lt.y - startY
                    val pointAngle = atan2(pointY, pointX)
                    // Projects the touch onto the start–end line. With start (0,0), end (100,0)
                    // and touch (30,40): 50 × cos(atan2(40,30)) / 100 = 0.3. The result is clamped
                    // to 0..1.
                    var t = hypot(pointX, pointY) * cos(pointAngle - rotationAngle) / length
                    if (t > 1f) t = 1f
                    else if (t < 0f) t = 0f
                    gradient.stops[pointIndex] = t
                }
            }

            gradient.update()
        } else if (MainActivity.cropMode) {
            // Each edge moves only along its own axis: top and bottom take dy, left and right take
            // dx.
            val edge = cropHandle
            if (edge != 0) {
                when (edge) {
                    1 -> cropRect.top += dy
                    2 -> cropRect.left += dx
                    3 -> cropRect.right += dx
                    4 -> cropRect.bottom += dy
                }
                invalidate()
                invalidate()
            } else {
                panBy(dx, dy)
                MainActivity.refreshBounds(activity)
            }
        } else {
            panBy(dx, dy)
            MainActivity.refreshBounds(activity)
        }

        invalidate()
    }

    /**
     * Records the finished drag. Colour mode ends there, and otherwise the branch matches the one
     * moveBy took. Handle and gradient indexes and the cutter's pressed and moving flags are
     * cleared for every gesture, while transformHandle is cleared only in its own branch.
     */
    fun onRelease(x: Float, y: Float) {
        if (activity.isColorMode()) {
            // A tap with no drag and no change ends the colour stroke. Otherwise applyPending is
            // set and applyColor is called with no text and no cancel callback. Both paths mark
            // the document changed.
            if (!colorActions.dragged && !colorActions.changed) {
                colorActions.finish()
            } else {
                colorActions.applyPending = true
                colorActions.activity.applyColor(null, null)
            }

            MainActivity.hasChanges = true
            return
        }

        // Clears the endpoint marks that moveBy set, leaving the selected path's mode alone.
        for (p in realPaths) if (p != activity.selectedPath) p.highlight = 0

        if (ca.transformHandle != -1) {
            // Copies the list and rects, so the record keeps this gesture's values while ca's live
            // objects go on changing.
            val layer = TransformAction(
                activity,
                ArrayList(ca.selected),
                RectF(ca.box.rect),
                RectF(ca.relRect),
                RectF(ca.box.origRect),
                ca.lastScale,
                ca.box.angle
            )
            activity.addAction(layer, false)

            val ref = ca.box.angle
            // Stores the box angle on every selected path once the transform is recorded.
            for (p in ca.selected) p.angle = ref

            ca.transformHandle = -1

            MainActivity.afterEdit(activity)
        } else if (ca.handleIndex != -1) {
            val handle = ca.handleIndex
            // Whole-path moves are recorded as the offset of the handle point from its drag start.
            if (handle == activity.selectedPath!!.endIndex) {
                val offsetX: Float =
                    activity.selectedPath!!.getPoint(ca.handleIndex).x - activity.selectedPath!!.anchor.x
                val offsetY: Float =
                    activity.selectedPath!!.getPoint(ca.handleIndex).y - activity.selectedPath!!.anchor.y
                activity.addAction(
                    MoveAction(activity.selectedPath!!, offsetX, offsetY, 0),
                    false
                )
            } else if (handle == -2) {
                val offsetX: Float =
                    activity.selectedPath!!.getPoint(-2).x - activity.selectedPath!!.anchor.x
                val offsetY: Float =
                    activity.selectedPath!!.getPoint(-2).y - activity.selectedPath!!.anchor.y
                activity.addAction(
                    MoveAction(activity.selectedPath!!, offsetX, offsetY, 0),
                    false
                )
            } else if (handle == -3) {
                val center = Utils.centerOf(activity.selectedPath!!.pivot)

                activity.addAction(
                    RotateAction(
                        activity.selectedPath!!,
                        activity.selectedPath!!.pendingRotation,
                        center
                    ), false
                )
                activity.selectedPath!!.pendingRotation = 0f
            } else {
                // A single point edit is recorded with its drag-start position as from and its new
                // position as to.
                val action = ShapeAction(
                    activity.selectedPath!!,
                    ca.handleIndex
                )
                (action.from as PointF).set(activity.selectedPath!!.anchor)
                (action.to as PointF).set(activity.selectedPath!!.getPoint(ca.handleIndex))
                activity.addAction(action, false)
            }

            MainActivity.afterEdit(activity)
        } else if (activity.fillMode) {
            commitFill()
            MainActivity.afterEdit(activity)
        } else if (overlayTouched) {
            // A cutter gesture commits the stroke unless it only moved the tool.
            if (!activity.brushTool!!.moving) {
                commitStroke()
                MainActivity.afterEdit(activity)
            }
        }

        fragment.updateUi()

        ca.handleIndex = -1
        ca.gradientHandle = -1

        if (activity.brushTool != null) activity.brushTool!!.pressed = false
        if (activity.brushTool != null) activity.brushTool!!.moving = false

        invalidate()
    }

    /**
     * With one selected path, it is moved one step (after when bAfter is set) and then recorded.
     * With a multi-selection, every selected path is moved together and the list is recorded as a
     * copy.
     */
    fun reorderSelection(bAfter: Boolean) {
        if (activity.selectedPath != null) {
            ca.reorder(activity.selectedPath!!, bAfter)
            activity.addAction(
                ReorderAction(
                    activity,
                    activity.selectedPath!!, bAfter
                ), false
            )
        } else {
            if (ca.selected.size > 0) {
                val savedColors = HashMap<Shape, Int>()

                // Linked shapes take their source's color while they are reordered
                for (path in ca.selected) {
                    val linked = path.linkedShape
                    if (linked != null) {
                        savedColors[path] = path.color
                        path.color = linked.color
                    }
                }

                ca.reorderAll(ca.selected, bAfter)

                val list = ArrayList<Shape>()
                list.addAll(ca.selected)

                activity.addAction(ReorderGroupAction(activity, list, bAfter), false)

                // Paths whose colour was not saved keep their current colour.
                for (path in ca.selected) if (path.linkedShape != null) path.color = savedColors[path] ?: path.color
            }
        }
    }

    /**
     * Dispatches on menu item ids: undo, redo, delete, applyToSelection, duplicate, then the last
     * two reorder backward and forward.
     */
    fun onMenuAction(integer: Int) {
        if (integer == 2131361921) {
            val a = ca.activity
            var action: EditAction? = null
            val stack = a.undoStack
            // An empty stack leaves action null; onUndoRedo ignores null, and refresh still runs.
            if (stack.size > 0) {
                val last = stack.removeAt(stack.lastIndex)
                last.undo()
                a.redoStack.add(last)
                action = last
            }
            ca.onUndoRedo(action)
            // Undoing a duplicate closes an open panel and disables the tools while the paths
            // picker is enabled.
            if (action is DuplicateAction) {
                val panelOpen = a.isPanelOpen()
                val view = ca.view
                if (panelOpen) {
                    view.fragment.setPanelVisible(false)
                }
                val binding = view.fragment.binding!!
                if (binding.groupButton.isEnabled) {
                    view.fragment.setToolsEnabled(false)
                }
            }
            ca.refresh()
        } else if (integer == 2131361905) {
            val a = ca.activity
            var action: EditAction? = null
            val stack = a.redoStack
            if (stack.size > 0) {
                val last = stack.removeAt(stack.lastIndex)
                last.redo()
                a.undoStack.add(last)
                action = last
            }
            ca.onUndoRedo(action)
            if (action is DuplicateAction) {
                val view = ca.view
                // Redoing a duplicate refreshes and re-enables the tools only when the fragment
                // has a non-empty selection.
                if (view.fragment.getSelectionGroup() != null) {
                    view.fragment.refreshSelection()
                    view.fragment.setToolsEnabled(true)
                }
            }
            ca.refresh()
        } else if (integer == 2131361870) {
            if (ca.textEditing) finishTextEditing()

            val a = ca.activity
            if (a.selectedPath == null) {
                val selection = ca.selected
                val size = selection.size
                // Each delete record is built before anything is removed, so its index is the
                // child's position before deletion.
                val items = Array(size) { i ->
                    val child: Shape = selection[i]

                    child.setSelected(false)
                    ca.removeChildren(selection, child)
                    val owner = if (child.hasParent()) child.parent!!.children
                    else a.paths
                    val superIndex = owner.indexOf(child)
                    ShapeAction(a, child, owner, superIndex)
                }

                // Removal happens after every index has been taken. Removing inside the loop above
                // would shift the later indexes.
                for (child in selection) {
                    val superOwner = if (child.hasParent()) child.parent!!.children
                    else a.paths
                    superOwner.remove(child)
                }

                val selectionCopy = ArrayList(selection)
                a.addAction(
                    DeleteGroupAction(
                        a,
                        selectionCopy, items
                    ), false
                )
                ca.updateSelection(false)
                ca.clearSelection()
            } else {
                ca.updateSelection(false)

                val list = ca.currentList()
                val selected = a.selectedPath!!
                val owner = ca.currentList()
                // The index is taken and the record pushed before the path is removed from the
                // list.
                val index = list.indexOf(a.selectedPath!!)
                a.addAction(ShapeAction(a, selected, owner, index), false)
                list.remove(a.selectedPath!!)
                a.selectedPath = null
            }
            ca.refresh()
            MainActivity.hasChanges = true
        } else if (integer == 2131361899) {
            if (ca.textEditing) finishTextEditing()
            ca.applyToSelection()
        } else if (integer == 2131361875) {
            val isSelection = ca.hasSelection
            val a = ca.activity
            val parent = a.dstRect

            if (a.selectedPath == null) {
                val selection = ca.copySelected(isSelection)

                // The copies join the originals' parent only if they all share one
                var sameParentFound = true
                var sameParent: Shape? = null
                for (path in ca.selected) {
                    val owner = path.parent
                    if (owner != null) {
                        if (sameParent == null) sameParent = owner
                        if (owner == sameParent) continue
                    }
                    sameParentFound = false
                    break
                }

                if (sameParentFound) for (sc in selection) sc.parent = sameParent

                // The copy offset is a dimension in pixels divided by the shorter dstRect side, in
                // path units. For example, 24px over 800 gives 0.03, which shows as 24px on
                // screen.
                val scale =
                    a.resources.getDimensionPixelSize(2131165382) /
                            min(parent.width(), parent.height())
                for (path in selection) {
                    for (sc in path.children) sc.translate(scale, scale, true)
                    path.translate(scale, scale, true)
                }

                if (sameParentFound) {
                    if (selection.size > 0) selection[0].parent!!.children.addAll(selection)
                } else a.paths.addAll(selection)

                for (path in ca.selected) path.deselect()

                // Flattens the copies and their children. This list becomes the new selection.
                val paths = ArrayList<Shape>()
                for (path in selection) {
                    paths.add(path)
                    for (sc in path.children) paths.add(sc)
                }

                val tempBounds = ca.box
                val origRect = tempBounds.origRect
                val dstRect = RectF(tempBounds.rect)
                val scaledRect = RectF(origRect)
                dstRect.offset(scale, scale)
                scaledRect.offset(scale, scale)

                // When a box transform is active, the copies are fitted to the shifted box and the
                // box is moved to them. Otherwise the copies are selected and both rects revert to
                // the box's own values.
                if (isSelection) {
                    CanvasActions.applyBox(paths, dstRect, scaledRect, tempBounds.angle)
                    ca.setBox(paths, dstRect, scaledRect, tempBounds.angle)
                } else {
                    ca.selected.clear()
                    ca.selected.addAll(paths)
                    ca.updateSelection(true)
                    dstRect.set(tempBounds.rect)
                    scaledRect.set(origRect)
                }

                // Colours are refreshed only when the first selected copy's colour is not -1.
                // Linked copies are refreshed once more as their own list.
                if (ca.selected.size > 0 && ca.selected[0].color != -1) {
                    a.refreshColors(ca.selected)
                    val withColorParent = ArrayList<Shape>()
                    for (path in ca.selected) if (path.linkedShape != null) withColorParent.add(path)
                    a.refreshColors(withColorParent)
                }

                val undoStack = ca.currentList()
                // Records one add per selected copy, grouped with the box state in a single
                // record, so one undo removes them all.
                val pathArr = Array(ca.selected.size) { i ->
                    AddShapeAction(
                        a,
                        ca.selected[i],
                        undoStack
                    )
                }

                a.addAction(
                    DuplicateAction(
                        ca.activity,
                        pathArr,
                        dstRect,
                        scaledRect,
                        tempBounds.angle
                    ), false
                )
            } else {
                ca.updateSelection(false)

                val undoStack = ca.currentList()
                // A deep copy joins the current list and becomes the selected path before being
                // shifted by the same offset as a multi-copy.
                val instance: Shape = a.selectedPath!!.copy(true)
                undoStack.add(instance)
                a.selectedPath = instance
                val scale =
                    a.resources.getDimensionPixelSize(2131165382) /
                            min(parent.width(), parent.height())

                a.selectedPath!!.translate(scale, scale, true)
                for (sc in a.selectedPath!!.children) sc.translate(
                    scale,
                    scale,
                    true
                )

                a.addAction(
                    AddShapeAction(
                        a,
                        instance, undoStack
                    ), false
                )

                if (isSelection) {
                    ca.updateSelection(false)
                    ca.updateSelection(true)
                }
            }

            ca.view.invalidate()
        } else if (integer == 2131361923) {
            reorderSelection(false)
        } else if (integer == 2131361924) reorderSelection(true)
    }

    /**
     * Corner handles show only while a single path is selected; any other state hides them.
     */
    fun setHandlesVisible(visible: Boolean) {
        if (activity.selectedPath != null) {
            Shape.showCornerHandles = visible
        } else {
            Shape.showCornerHandles = false
        }
        invalidate()
    }

    /**
     * Runs under the shared draw lock. Each frame of an animation advances by real elapsed time
     * and requests the next one. Crop and cloning draw the photo screens; every other state draws
     * the shapes over a fixed background colour.
     */
    override fun onDraw(canvas: Canvas) {
        synchronized(MainActivity.drawLock) {
            if (animating) {
                val dt = (System.nanoTime() - lastFrameNanos) / 1E09f
                lastFrameNanos = System.nanoTime()
                stepAnimation(dt)
                MainActivity.refreshBounds(activity)
                invalidate()
            }
            if (activity.isPhotoMode()) {
                if (MainActivity.cropMode) {
                    MainActivity.drawBackground(activity, canvas)
                    drawCropOverlay(canvas)
                } else {
                    canvas.drawColor(activity.backgroundColors[activity.backgroundIndex])
                    MainActivity.drawBackground(activity, canvas)
                    drawColorMode(canvas)
                }
            } else {
                canvas.drawColor(-12302007)
                MainActivity.drawBackground(activity, canvas)
                drawShapes(canvas)
            }
        }
    }

    /**
     * current and touch both read touchDownPoint, so after this both hold the moved point.
     */
    fun moveTouch(dx: Float, dy: Float) {
        ca.touch.offset(dx, dy)
        ca.current.set(ca.touch)
    }

    /**
     * Toggles the zoom. If the canvas is not at the centred fit (compared by rounded-down edges),
     * or the tap lands outside it, it animates back to the fit. Otherwise it zooms to twice the
     * view width with the tapped point centred.
     */
    fun animateZoom(x: Float, y: Float, duration: Float) {
        val vx = x
        val vy = y

        val aspect = baseRect.width() / baseRect.height()

        val offsetRect: RectF
        val isInsideView: Boolean = activity.dstRect.contains(vx, vy)
        val aspectRect: RectF = centeredDstRectF

        val n0: RectF = activity.dstRect
        val zoomed =
            (floor(n0.left) != floor(aspectRect.left) ||
                    floor(n0.top) != floor(aspectRect.top) ||
                    floor(n0.right) != floor(aspectRect.right) ||
                    floor(n0.bottom) != floor(aspectRect.bottom))

        if (zoomed || !isInsideView) {
            offsetRect = aspectRect
        } else {
            val outputWidth = width * 2f
            val outputHeight = outputWidth / aspect

            val scaleFactor = outputWidth / baseRect.width()

            // Tapped point in the zoomed canvas. With a view of 1000×800, fit (250,275,750,525)
            // and scale 5, a tap at (500,400) gives (1000,500). The result is rect
            // (-500,-100,1500,900), which keeps the tap at (500,400).
            val virtualX = (vx - activity.dstRect.left) / ca.scale * scaleFactor
            val virtualY = (vy - activity.dstRect.top) / ca.scale * scaleFactor

            val safeX = if (virtualX < 0f) 0f else virtualX
            val safeY = if (virtualY < 0f) 0f else virtualY

            val newLeft = width / 2 - safeX
            val newTop = height / 2 - safeY

            offsetRect = RectF(newLeft, newTop, outputWidth + newLeft, outputHeight + newTop)
        }

        animateTo(offsetRect, duration)
    }

    /**
     * Maps the current path's last point back to the screen. With point (0.25,0.1), side 800 and
     * dstRect at (100,50), that gives (300,130). An empty path gets the -1024 marker. A current
     * path must exist.
     */
    fun syncLastTouchPoint() {
        val point = lastTouchPoint
        if (activity.currentPath!!.points.size > 0) {
            val points = activity.currentPath!!.points
            val last: PointF = points[activity.currentPath!!.points.lastIndex]
            val zoomFactor = min(activity.dstRect.width(), activity.dstRect.height())
            point.set(
                last.x * zoomFactor + activity.dstRect.left,
                last.y * zoomFactor + activity.dstRect.top
            )
        } else point.set(-1024f, -1024f)
    }

    /**
     * Progress at or past 1 ends the animation on this frame. Easing is 3p² − 2p³, so p = 0.25
     * gives 0.156 and p = 0.5 gives 0.5.
     */
    fun stepAnimation(dt: Float) {
        animElapsed += dt
        var progress = animElapsed / animDuration
        if (progress >= 1f) {
            animating = false
            progress = 1f
        }
        // Smoothstep easing
        val t = (3 - 2 * progress) * (progress * progress)

        val newX = (animTargetX - animStartX) * t + animStartX
        val newY = (animTargetY - animStartY) * t + animStartY
        val newWidth = (animTargetWidth - animStartWidth) * t + animStartWidth
        // The height follows baseRect's aspect, so the canvas never distorts while zooming.
        val newHeight = baseRect.height() / baseRect.width() * newWidth

        activity.dstRect.set(
            newX,
            newY,
            newWidth + newX,
            newHeight + newY
        )
        ca.scale = activity.dstRect.width() / baseRect.width()
        onScaleFactorUpdated?.invoke()

        // Pixel snapping happens once, on the final frame.
        if (!animating && !activity.isZoomLocked) snapPixelSize()
    }

    /** Animates the canvas back to the centred fit (half the view width) over duration seconds. */
    fun setZoom(duration: Float) {
        animateTo(centeredDstRectF, duration)
    }

    /**
     * Stops both the zoom animation and any fling.
     */
    fun abortAnimations() {
        animating = false
        scroller.forceFinished(true)
    }

    /**
     * Starts from wherever dstRect is now, so a zoom can begin mid-fling or mid-animation. The
     * frame clock resets so the first step is small.
     */
    fun animateTo(target: RectF, duration: Float) {
        animStartX = activity.dstRect.left
        animStartY = activity.dstRect.top
        animStartWidth = activity.dstRect.width()
        animTargetX = target.left
        animTargetY = target.top
        animTargetWidth = target.width()
        animElapsed = 0f
        animDuration = duration
        animating = true
        lastFrameNanos = System.nanoTime()
        invalidate()
    }

    /**
     * Handle size in path units: 1.5 pixel steps over the mean dstRect side. With a step of 12 and
     * a 500×250 rect, that is 18/375 = 0.048.
     */
    fun updateHandleScale() {
        val factor = MainActivity.pixelStep * 1.5f
        val width = activity.dstRect.width()
        val height = activity.dstRect.height()
        val avg = (height + width) / 2f
        val targetScaleFactor = factor / avg
        Shape.cornerOffset = targetScaleFactor
    }

    /**
     * Collects top-level paths and their children into one flat list, skipping any whose
     * highlighted flag (isLocked) is set. Children are checked on their own, whatever their
     * parent's flag.
     */
    fun selectAll() {
        ca.selected.clear()

        for (path in ca.activity.paths) {
            if (!path.isLocked) ca.selected.add(path)
            for (sc in path.children) {
                if (!sc.isLocked) ca.selected.add(sc)
            }
        }
    }

    /**
     * Ends a box selection: the paths the box left unhighlighted become the selection, and with
     * none left the selection state is cleared.
     */
    fun updateSelection() {
        selectAll()
        if (ca.selected.isEmpty()) ca.clearSelection() else ca.updateSelection(true)
    }

    /**
     * Euclidean distance, for example from (0,0) to (3,4) is 5.
     */
    companion object {
        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = x2 - x1
            val dy = y2 - y1
            return sqrt(dy * dy + dx * dx)
        }
    }
}

// Names this view was written with, on the members of the app.* classes that hold them.
private val MainActivity.dstRect get() = canvasRect
/**
 * Every call in this view passes false.
 */
private fun MainActivity.addAction(item: EditAction, keepRemoved: Boolean) = pushTask(item, keepRemoved)
/**
 * The selected path is stored in the activity's pendingLayer and can be written from here.
 */
private var MainActivity.selectedPath
    get() = pendingLayer
    set(value) { pendingLayer = value }
private val MainActivity.currentPath get() = activeLayer
private val MainActivity.photo get() = bg2
private val MainActivity.photoRect get() = bg2Rect
private val MainActivity.photoScale get() = bg2Scale
private val MainActivity.colorLayer get() = maskStore
private val BlurStrokeRenderer.bitmap get() = strokeBitmap
/**
 * isColorMode is cloning alone, so colour mode is always also a photo mode.
 */
private fun MainActivity.isPhotoMode() = MainActivity.cropMode || isCloning()
/** Nothing in the app locks the zoom, so the last frame of a zoom always snaps. */
private val MainActivity.isZoomLocked get() = false
/** Nothing in the app turns colour drags off. */
private val MainActivity.Companion.colorDragDisabled get() = false
/**
 * Maps to showPleaseWait with the given text and cancel callback.
 */
private fun MainActivity.applyColor(textRes: Int?, onCancel: (() -> Unit)?) = showPleaseWait(textRes, onCancel)
private val MainActivity.brushTool get() = overlayLayer
private val MainActivity.fillMode get() = drawingWithFinger
private val MainActivity.fillColor get() = drawingGroupId
private val MainActivity.undoStack get() = undoActions
private val MainActivity.redoStack get() = redoActions
private fun MainActivity.setupCanvas(rect: RectF) = createTiledBackground(rect)
private val MainActivity.backgroundColors get() = overlayColors
private val MainActivity.backgroundIndex get() = keyFci
private fun MainActivity.isColorMode() = isCloning()
private fun MainActivity.isPanelOpen() = isVerticalToolbarVisible()
private fun MainActivity.refreshColors(list: ArrayList<Shape>) = assignNewGroup(list)
private fun MainActivity.Companion.refreshBounds(activity: MainActivity) = refreshBackgroundRects(activity)
private fun MainActivity.Companion.afterEdit(activity: MainActivity) = setAdsReady(activity)
private var MainActivity.Companion.hasChanges
    get() = saveChanges
    set(value) { saveChanges = value }
private val MainActivity.Companion.drawLock get() = bitmapLock
private val MainActivity.Companion.pointSize get() = handleSize
private fun MainActivity.Companion.rotateBmp() = rotatorBmp!!
private fun Shape.drawFaded(canvas: Canvas, dstRectF: RectF) = drawPreview(canvas, dstRectF)
/** The app draws every layer: EditablePath has no hidden flag (its `visible` marks transparent pool fills). */
private val Shape.hidden get() = false
private fun Shape.draw(canvas: Canvas, dstRectF: RectF) = drawWithChildren(canvas, dstRectF)
/**
 * Modes used in this view: 0 normal, 1 selected path, 2 shape meeting a dragged end, 3 open shape
 * not meeting it, 4 or 5 the text-edited path.
 */
private var Shape.highlight
    get() = drawMode
    set(value) { drawMode = value }
private fun Shape.drawHighlighted(canvas: Canvas, dstRectF: RectF) = drawByMode(canvas, dstRectF)
private val Shape.points get() = pointList
private var Shape.parent
    get() = parentPath
    set(value) { parentPath = value }
private fun Shape.pointCount() = getPointCount()
private fun Shape.refresh() = Shape.rebuildPath(this, false, 7)
private var Shape.color
    get() = strokeSteps
    set(value) { strokeSteps = value }
/**
 * moveBy compares this together with color to pick which shapes can join the dragged one.
 */
private val Shape.style get() = kind
// commitFill gives each new stroke the drawing's group (color = strokeSteps, from fillColor =
// drawingGroupId) and the style EditionFragment gives the drawing's seed stroke (item 2131361874):
// stroke colour 0 (no outline), fill colour black.
private var Shape.borderWidth: Int
    get() = strokeColor
    set(value) { strokeColor = value }
private var Shape.borderColor
    get() = fillColor
    set(value) { fillColor = value }
private var Shape.borderCap: Paint.Cap
    get() = strokeCap
    set(value) { strokeCap = value }
/**
 * The handle index that moveBy and onRelease treat as a whole-path move.
 */
private val Shape.endIndex get() = activeHandle
private val Shape.pivot get() = boundingBox
private fun Shape.copyFrom(source: Shape) = copyPositions(source)
private val Shape.original get() = outlinePath
private fun Shape.rotate(angle: Float, pivot: PointF) = rotate(angle, pivot, false, true, false)
private fun Shape.moveHandle(index: Int, touchPoint: PointF, dstRectF: RectF, buildGhost: Boolean) =
    movePoint(index, touchPoint, dstRectF, buildGhost)
private val Shape.isClosed get() = closed
/**
 * Drag-start point. onRelease records moves and point edits relative to it.
 */
private val Shape.anchor get() = dragStart
private var Shape.pendingRotation
    get() = rotationDelta
    set(value) { rotationDelta = value }
private val Shape.linkedShape get() = linkedPath
private fun Shape.setSelected(selected: Boolean) = setHighlighted(selected)
private var Shape.angle
    get() = curvature
    set(value) { curvature = value }
private fun Shape.deselect() = clearLinks()
private fun Shape.copy(deep: Boolean) = createCopy(deep)
private fun Shape.getUnitRect() = getChildBounds()
/**
 * selectAll skips shapes whose highlighted flag is set.
 */
private val Shape.isLocked get() = highlighted
/**
 * Screen pixels per canvas unit, written by updateScale and stepAnimation.
 */
private var CanvasActions.scale
    get() = lastScaleX
    set(value) { lastScaleX = value }
private var CanvasActions.textEditing
    get() = isDirty
    set(value) { isDirty = value }
private val CanvasActions.rectSelecting get() = deferUpdate
private val CanvasActions.box get() = resizeState
private val SelectorState.rect get() = iniRect
private val SelectorState.origRect get() = currRect
private val SelectorState.angle get() = rotation
private val CanvasActions.relRect get() = initialBounds
private val CanvasActions.hasSelection get() = isTransforming
private fun CanvasActions.getHandlePoints() = computeHandlePoints()
private var CanvasActions.transformHandle
    get() = handleType
    set(value) { handleType = value }
private val CanvasActions.isGrouped get() = isGroupSelected
private var CanvasActions.handleIndex
    get() = activeIndex
    set(value) { activeIndex = value }
/**
 * current and touch resolve to the same point object.
 */
private val CanvasActions.current get() = touchDownPoint
private val CanvasActions.touch get() = touchDownPoint
private val CanvasActions.start get() = anchorPoint
private val CanvasActions.startX get() = touchX
private val CanvasActions.startY get() = touchY
private val CanvasActions.view get() = renderView
/**
 * Builds a new dispatcher for each shape tested during box selection.
 */
private fun CanvasActions.updateRectSelection(shape: Shape) = CallbackDispatcher(this, 0).invoke(shape)
private fun CanvasActions.applyTransform() = applyResize()
private var CanvasActions.gradientHandle
    get() = lastTouchedIndex
    set(value) { lastTouchedIndex = value }
private val CanvasActions.selected get() = selectedPaths
private val CanvasActions.lastScale get() = initialRotation
private fun CanvasActions.reorder(path: Shape, moveForward: Boolean) = reorderPath(path, moveForward)
private fun CanvasActions.reorderAll(paths: ArrayList<Shape>, toEnd: Boolean) = movePaths(paths, toEnd)
/**
 * Ignores a null action, which is what an empty undo or redo stack yields.
 */
private fun CanvasActions.onUndoRedo(action: EditAction?) { if (action != null) applyOrAllowUpdate(action) }
private fun CanvasActions.refresh() = refreshView()
private fun CanvasActions.removeChildren(selection: ArrayList<Shape>, parent: Shape) = ungroupPaths(selection, parent)
private fun CanvasActions.clearSelection() = clearSelectionState()
private fun CanvasActions.currentList() = getActivePathList()
private fun CanvasActions.applyToSelection() = clearEditedPath()
private fun CanvasActions.copySelected(deepCopies: Boolean) = clonePaths(deepCopies)
private fun CanvasActions.Companion.applyBox(paths: ArrayList<Shape>, iniRect: RectF, currRect: RectF, rotation: Float) =
    scalePaths(paths, iniRect, currRect, rotation)
private fun CanvasActions.setBox(paths: ArrayList<Shape>, iniRect: RectF, currRect: RectF, rotation: Float) =
    startResize(paths, iniRect, currRect, rotation)
private fun ColorActions.move(dx: Float, dy: Float) = onDrag(dx, dy)
private fun ColorActions.finish() = finishStroke()
private val ColorActions.dragged get() = dragging
private val ColorActions.changed get() = pendingRedraw
/**
 * onRelease sets this when a colour drag ended with a drag or a change.
 */
private var ColorActions.applyPending
    get() = rotating
    set(value) { rotating = value }
private val ColorActions.showIndicator get() = canEdit
private val ColorActions.position get() = lastPoint
private val ColorActions.brushSize get() = scale
private val CutterState.visible get() = active
private val CutterState.altMode get() = enabled
private val CutterState.shape get() = mode
private val CutterState.bitmap get() = cutterBitmap
private var CutterState.pressed
    get() = flipped
    set(value) { flipped = value }
private val CutterState.rotating get() = mirrored
private val CutterState.startAngle get() = offsetY
private val CutterState.startRotation get() = offsetX
private fun CutterState.updateHandles() = updateHandlePosition()
private val CutterState.moveX get() = endX
private val CutterState.moveY get() = endY
private val CutterState.rotateX get() = handleX
private val CutterState.rotateY get() = handleY
private fun EditAction.undo() = revert()
private val GradientSpec.start get() = startPoint
private val GradientSpec.end get() = endPoint
private fun GradientSpec.update() = rebuildShader()
private fun EditAction.redo() = apply()
private fun EditionFragment.closeEditor() = finishTextEditing()
private fun EditionFragment.getEditedPath() = currentPath()
private fun EditionFragment.getGradient() = currentGradient()
private fun EditionFragment.updateUi() = updateMenu()
/**
 * Picks highlight mode 5 or 4 for the text-edited path in drawShapes.
 */
private val EditionFragment.showSecondary get() = !fillMode
private fun EditionFragment.setPanelVisible(visible: Boolean) = setMenuOpen(visible)
private val CanvasView.groupButton get() = rvPathsPicker
/**
 * Enabling updates the menu, and disabling closes the paths picker.
 */
private fun EditionFragment.setToolsEnabled(enabled: Boolean) { if (enabled) updateMenu() else closePathsPicker() }
/**
 * Returns null when nothing is selected, which redo uses to skip refreshing after a duplicate.
 */
private fun EditionFragment.getSelectionGroup() = selection().takeIf { it.isNotEmpty() }
private fun EditionFragment.refreshSelection() = renderView().invalidate()
