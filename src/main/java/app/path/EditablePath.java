/*
 * Holds one editable vector shape whose points are kept in normalized units, meaning pixel values
 * divided by the smaller side of the destination rect. Subclasses turn pointList into the Android
 * Path through buildPath. Editing methods such as translate, rotate and movePoint change the
 * points and then usually call rebuildPath. drawWithChildren maps path, plus the paths of any
 * children, into transformedPath in pixels. drawShape then paints the fill and stroke, and
 * drawByMode draws the handle overlay on top. toString and loadFromStrings write and read a
 * newline-separated record. boundingBox holds the unrotated box that updateGhost computes. Static
 * session flags and reusable buffers (scratchPoint, matrix, tmpRect, paint, childBounds) are
 * shared between methods, so a value left in a buffer is replaced by the next call that uses it.
 */
package app.path;

import app.editor.GradientSpec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import com.pellania.photostostickers.MainActivity;

import math.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.editor2.AppUtils;
import app.editor2.StickerConfig;
import app.editor2.StickerRenderer;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;

/**
 * Subclasses must supply buildPath and createCopy. Several methods branch on the concrete type:
 * TextPath and ImagePath when copying style and loading, and EllipseShape and RectangleShape when
 * reversing direction.
 */
abstract public class EditablePath {

    // ── Session context (static) ─────────────────────────────────

    public static float defaultWidth = 512.0F, defaultHeight = 512.0F;

    /** Draw handles at 20% alpha. */
    public static boolean dimHandles;

    /** Clip drawing to the destination rect. */
    public static boolean clipToBounds = true;

    /** Show the rotation handle at the path's corner. */
    public static boolean showCornerHandles = true;

    /** Corner rotator offset from the path bounds. */
    public static float cornerOffset;

    /** Inflate computed bounds by half the stroke width. */
    public static boolean strokeInBounds;

    // ── Identity ─────────────────────────────────────────────────

    public final int kind;

    /** Two-point shapes whose bounds come from their end points. */
    public final boolean curved;

    /**
     * toString writes this number in place of object references, so the previousShape, nextShape2
     * and parentPath links are stored as these ids (-1 when a link is null).
     */
    public int id;

    // ── Shape data ───────────────────────────────────────────────

    /** Bounding box, normalized. */
    public final RectF boundingBox = new RectF();

    /** Rotation angle in radians. */
    public float rotation;

    /** Base rotation snapshot (before current drag). */
    public float baseRotation;

    /** Rotation delta of the last rotate step. */
    public float rotationDelta;

    /** Closed shape flag. */
    public boolean closed;

    /** Reversed draw order flag. */
    public boolean reversed = true;

    /**
     * Within this class snapX and snapY are only copied by copyStyleTo and round-tripped through
     * toString/loadFromStrings (fields 23 and 24).
     */
    public boolean snapX;
    public boolean snapY;

    /** Draws the outside of the path darkened and outlines the path. */
    public boolean clipOutline;

    // ── Style ────────────────────────────────────────────────────

    /** Stroke color (ARGB). */
    public int strokeColor = 0xFF000000;

    /** Fill color (ARGB). */
    public int fillColor = -1;

    /** Stroke width in normalized units (0 = none). */
    public float strokeWidth = 0.01F;

    /** Stroke gradient, or null for a solid stroke color. */
    public GradientSpec strokeStyle;

    public int strokeSteps = -1;

    /** Fill gradient, or null for a solid fill color. */
    public GradientSpec fillStyle;

    public GradientSpec backupStyle;

    public float curvature;

    /**
     * Overall opacity, 0–255. For solid colors drawShape multiplies the color's own alpha by
     * alpha/255; for gradients it sets alpha directly on the paint. drawPreview raises it to at
     * least 64 while it draws.
     */
    public int alpha = 255;

    public int layer;

    /**
     * selectable and visible are read back only when the record has more than 26 fields and the
     * shape is neither a TextPath nor an ImagePath.
     */
    public boolean selectable;

    public boolean visible;

    /** Stroke endpoint style. */
    public Paint.Cap strokeCap = Paint.Cap.SQUARE;

    /** Stroke corner style. */
    public Paint.Join strokeJoin = Paint.Join.MITER;

    /** Fill rule. */
    public Path.FillType fillType = Path.FillType.WINDING;

    // ── Geometry ─────────────────────────────────────────────────

    /** Ordered list of shape points, normalized. */
    public final ArrayList<PointF> pointList = new ArrayList<>();

    /** Path built from the points. */
    public final Path path = new Path();

    /** Child shapes drawn together with this one. */
    public final ArrayList<EditablePath> children = new ArrayList<>();

    /** Parent shape when this shape is a child. */
    public EditablePath parentPath;

    /**
     * A non-null link makes touches report false. clearAll drops the link without clearing the
     * linked shape.
     */
    public EditablePath linkedPath;

    public PointF[] pointCache;

    // ── Selection & handle state ─────────────────────────────────

    public int startPointIndex = -1;

    /**
     * loadFromStrings fills startPointIndex, endPointIndex and pivotIndex from fields 1–3.
     * toString writes the previousShape, nextShape2 and parentPath ids into those same fields.
     */
    public int endPointIndex = -1;

    public int pivotIndex = -1;

    public int extraIndex = -1;

    public int extraIndex2 = -1;

    /** Point drawn with a move icon (-1 = none). */
    public int activeHandle = -1;

    /** Whether this shape is currently highlighted. */
    public boolean highlighted;

    /** Draws 2px black markers on the handle points. */
    public boolean drawCenterMark;

    /** Size of handle indicators in pixels. */
    public float handleSize = 12.0F;

    /** Mirror state: bit 0 flipped horizontally, bit 1 flipped vertically. */
    public int mirrorState;

    /** Handle drawing mode. */
    public int drawMode;

    public int lastIndex;

    public float spareFloat;

    public int spareIndex;

    /** Destination width of the last scaled draw. */
    public float lastDrawWidth;

    // ── Linked shapes ────────────────────────────────────────────

    public EditablePath previousShape;
    public EditablePath nextShape;
    /** Second part of a CombinedPath; previousShape is the first. */
    public EditablePath nextShape2;
    public EditablePath primaryPath;
    public EditablePath cloneSource;

    /** Outline for border rendering. */
    public EditablePath outlinePath;

    /** Ghost copy used to compute unrotated bounds. */
    public EditablePath ghostPath;

    /**
     * Released by clearLinks, which also clears the cachePath of each direct child.
     */
    public EditablePath cachePath;

    // ── Reusable buffers ─────────────────────────────────────────

    public final PointF resizeHandle = new PointF();

    /** Path in destination coordinates, including children. */
    public final Path transformedPath = new Path();

    /** Temporary rect for drawing. */
    public final RectF tmpRect = new RectF();

    /** Temporary transform matrix. */
    public final Matrix matrix = new Matrix();

    /** Path bounds buffer for the corner point. */
    public final RectF cornerBounds = new RectF();

    /** Temporary point buffer. */
    public final PointF scratchPoint = new PointF();

    /** Where a dragged point was when the drag began (scratchPoint is overwritten while it moves). */
    public final PointF dragStart = new PointF();

    /** Bounds including children. */
    public final RectF childBounds = new RectF();

    /** Reusable paint for drawing. */
    public final Paint paint = new Paint();

    /**
     * Copies the activity's current handle size into this shape, so a later change to
     * MainActivity.handleSize does not resize handles on shapes that already exist.
     */
    public EditablePath(int kind) {
        this.kind = kind;
        handleSize = MainActivity.handleSize;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Kinds 3, 4, 5, 9 and 10 are treated as two-point shapes. For them updateGhost measures
        // the box from the first and last points (boundsOfEnds) instead of from a derotated copy.
        curved = kind == 3 || kind == 4 || kind == 5 || kind == 9 || kind == 10;
    }

    // ── Abstract methods ─────────────────────────────────────────

    abstract public void buildPath(Path targetPath, boolean exact, boolean reversed);

    /**
     * duplicate passes true. updateGhost passes false and then writes this shape's point positions
     * into the returned copy.
     */
    abstract public EditablePath createCopy(boolean deep);

    // ── Static helpers ───────────────────────────────────────────

    /** Flag 8 rebuilds the path, flag 16 saves the base rotation first. */
    public static void rotateWithFlags(EditablePath s, float angle, PointF pivot, int flags) {
        // Snapping is never requested here, and bit 4 is ignored. For example, flags 28 (4+8+16)
        // rebuild and save the base, while 20 (4+16) only saves the base and leaves the path
        // unbuilt.
        s.rotate(angle, pivot, false, (flags & 8) != 0, (flags & 0x10) != 0);
    }

    /** Whether the touch lands on the start or end point of an open shape. */
    public static boolean touches(EditablePath shape, PointF touchPoint, RectF dstRectF) {
        // Returns false for closed shapes and for shapes with a linkedPath. The end points are
        // scaled by minDim without adding dstRectF.left/top, so touchPoint must be measured from
        // the rect's origin.
        boolean near = false;
        if (!shape.closed && shape.linkedPath == null) {
            final float minDim = Math.min(dstRectF.width(), dstRectF.height());
            PointF p0 = shape.getPoint(0);
            float d0X = Math.abs(touchPoint.x - p0.x * minDim);
            float d0Y = Math.abs(touchPoint.y - p0.y * minDim);
            float tolerance = shape.handleSize;
            // The hit area is a square: each axis is checked on its own against handleSize pixels.
            // With minDim 1000 and handleSize 12, start point (0.5, 0.5) maps to (500, 500). A
            // touch at (510, 495) is within 12 on both axes and counts as a hit.
            boolean nearStart = d0X <= tolerance && d0Y <= tolerance;
            PointF pN = shape.getPoint(shape.getPointCount() - 1);
            float dNX = Math.abs(touchPoint.x - pN.x * minDim);
            float dNY = Math.abs(touchPoint.y - pN.y * minDim);
            if (nearStart || (dNX <= tolerance && dNY <= tolerance)) {
                near = true;
            }
        }
        return near;
    }

    /** Flag 2 forces an exact build. */
    public static void rebuildPath(EditablePath s, boolean exact, int flags) {
        // Every call inside this class passes 7, which has bit 2 set, so those builds are always
        // exact whatever the exact argument says.
        s.buildPath(s.path, (flags & 2) != 0 ? true : exact, s.reversed);
    }

    public static EditablePath duplicate(EditablePath shape) {
        return shape.createCopy(true);
    }

    /**
     * Bounds in destination pixels (or normalized), grown to a minimum size.
     * Flag 4 forces pixel output.
     */
    public static void computeScaledBox(EditablePath s, RectF dstRectF, RectF outRectF, boolean normalized, int flags) {
        // Pixel output is scaled by minDim but not offset by the rect's left/top. When a side is
        // too small, minBoxSize is added on each end, so that side grows by twice minBoxSize.
        boolean keepNormalized = (flags & 4) != 0 ? false : normalized;
        final float minDim = Math.min(dstRectF.width(), dstRectF.height());
        s.computeBounds(outRectF);
        if (!keepNormalized) {
            outRectF.left *= minDim;
            outRectF.top *= minDim;
            outRectF.right *= minDim;
            outRectF.bottom *= minDim;
            float width = outRectF.width();
            float minWidth = MainActivity.minBoxSize;
            // For example, with minDim 1000 a normalized width of 0.01 becomes 10 px. If
            // minBoxSize is 48, the box widens to 10 + 96 = 106 px.
            if (width < minWidth) {
                outRectF.left -= minWidth;
                outRectF.right += minWidth;
            }
            float height = outRectF.height();
            float minHeight = MainActivity.minBoxSize;
            if (height < minHeight) {
                outRectF.top -= minHeight;
                outRectF.bottom += minHeight;
            }
        } else {
            // In normalized mode the same pixel minimum is converted to normalized units. For
            // example, 48 / 1000 = 0.048.
            float minSize = MainActivity.minBoxSize / minDim;
            if (outRectF.width() < minSize) {
                outRectF.left -= minSize;
                outRectF.right += minSize;
            }
            if (outRectF.height() < minSize) {
                outRectF.top -= minSize;
                outRectF.bottom += minSize;
            }
        }
    }

    // ── Virtual methods ──────────────────────────────────────────

    public void computeBounds(RectF outRectF) {
        // The path is rebuilt first so the bounds match the current points. true asks for exact
        // path bounds rather than control-point bounds.
        rebuildPath(this, false, 7);
        path.computeBounds(outRectF, true);
        if (strokeInBounds) inflateByStroke(outRectF);
    }

    public int getPointCount() {
        return pointList.size();
    }

    /**
     * Overwrites the existing PointF objects in place, so this shape needs at least as many points
     * as source. Extra points of this shape keep their old positions.
     */
    public void copyPositions(EditablePath source) {
        final ArrayList<PointF> sPoints = source.pointList;
        final int n = sPoints.size();
        for (int i = 0; i < n; i++) pointList.get(i).set(sPoints.get(i));
    }

    public void translate(float dx, float dy, boolean rebuild) {
        for (PointF p : pointList) { p.x += dx; p.y += dy; }
        // The box is shifted by the same amount, so a pure move never needs updateGhost.
        boundingBox.offset(dx, dy);
        if (rebuild) rebuildPath(this, false, 7);
    }

    /**
     * Converts the touch from pixels to normalized units by dividing by minDim only, with no
     * origin offset. For example, minDim 800 and touch (400, 200) give (0.5, 0.25).
     */
    public void movePoint(int index, PointF touchPoint, RectF dstRectF, boolean buildGhost) {
        final float minDim = Math.min(dstRectF.width(), dstRectF.height());
        float x = touchPoint.x / minDim;
        float y = touchPoint.y / minDim;
        pointList.get(index).x = x;
        pointList.get(index).y = y;
        rebuildPath(this, false, 7);
        if (buildGhost) updateGhost();
    }

    /**
     * Does not rebuild the path; the caller must call rebuildPath before the path is drawn or
     * measured.
     */
    public void offsetPoint(float dx, float dy, int index) {
        PointF p = pointList.get(index);
        p.offset(dx, dy);
    }

    /** Recomputes the bounds, then releases the ghost copy. */
    public final void clearGhost() {
        updateGhost();
        if (ghostPath != null) ghostPath.clearAll();
        ghostPath = null;
    }

    /** Clears points, path, children and links. */
    public final void clearAll() {
        // Children are cleared recursively first, and that also releases their outline, ghost and
        // cache paths. Emptying the list before clearLinks therefore leaves nothing unreleased.
        for (EditablePath c : children) c.clearAll();
        linkedPath = null;
        parentPath = null;
        children.clear();
        pointList.clear();
        path.reset();
        clearLinks();
    }

    /** Releases the outline, ghost and cache paths, including the children's caches. */
    public void clearLinks() {
        if (outlinePath != null) outlinePath.clearAll();
        outlinePath = null;
        if (ghostPath != null) ghostPath.clearAll();
        ghostPath = null;
        if (cachePath != null) cachePath.clearAll();
        cachePath = null;
        for (EditablePath c : children) {
            if (c.cachePath != null) c.cachePath.clearAll();
            c.cachePath = null;
        }
    }

    public void rotate(float angle, PointF pivot, boolean snapToDegrees, boolean rebuild, boolean saveBase) {
        // With saveBase, consecutive calls accumulate rotation. Without it, rotation becomes the
        // stored base plus only this call's delta.
        if (saveBase) baseRotation = rotation;
        final ArrayList<PointF> points = pointList;
        for (int i = 0, n = points.size(); i < n; i++) {
            PointF pt = points.get(i);
            // The y difference is flipped (pivot minus point) so atan2 works in y-up math space. A
            // positive angle therefore turns points counter-clockwise on screen. For example,
            // pivot (0, 0), point (1, 0) and angle π/2 give a new angle of π/2, and the point
            // moves to (0, -1), which is above the pivot.
            float cx = pt.x - pivot.x, cy = pivot.y - pt.y;
            float r = (float) Math.hypot(cx, cy);
            float curAngle = (float) Math.atan2(cy, cx);
            float newAngle = curAngle + angle;
            if (snapToDegrees) {
                // Snapping rounds the absolute angle of each point to the nearest whole degree and
                // converts it back to radians.
                newAngle = (float) Math.rint(Math.toDegrees(newAngle)) / 180.0F * 3.1415927F;
            }
            // Taken from the last point processed. With no points it keeps its previous value.
            rotationDelta = newAngle - curAngle;
            pt.x = (float) Math.cos(newAngle) * r + pivot.x;
            pt.y = pivot.y - (float) Math.sin(newAngle) * r;
        }
        rotation = baseRotation + rotationDelta;
        if (rebuild) rebuildPath(this, false, 7);
    }

    /**
     * Each coordinate goes through MathUtil.scaleAround with the reference rect's left and top as
     * anchors. boundingBox is not updated here.
     */
    public void stretchTo(float rx, float ry, RectF refRectF, boolean rebuild) {
        final float refLeft = refRectF.left, refTop = refRectF.top;
        for (PointF pt : pointList) {
            pt.x = MathUtil.scaleAround(pt.x, refLeft, rx, refLeft);
            pt.y = MathUtil.scaleAround(pt.y, refTop, ry, refTop);
        }
        if (rebuild) rebuildPath(this, false, 7);
    }

    public final void scaleAboutCenter(float scaleX, float scaleY) {
        final RectF ref = boundingBox;
        final float rl = ref.left, rt = ref.top;
        // The points are scaled from the box's top-left corner and then shifted by half the change
        // in size, so the box center stays put. For example, with left 0, width 1 and scaleX 0.5,
        // x = 1 becomes 0.75 and the center 0.5 stays at 0.5. Neither the path nor boundingBox is
        // updated.
        final float dxOff = ref.width() * (1 - scaleX) / 2f;
        final float dyOff = ref.height() * (1 - scaleY) / 2f;
        for (PointF pt : pointList) {
            pt.x = rl + (pt.x - rl) * scaleX + dxOff;
            pt.y = rt + (pt.y - rt) * scaleY + dyOff;
        }
    }

    public void onPointsChanged(PointF... changes) {}

    /**
     * Unlike setPointAt, this leaves the path unbuilt.
     */
    public void setPoint(int index, PointF point) {
        pointList.get(index).set(point);
    }

    public final void setHighlighted(boolean highlighted) {
        if (!highlighted) paint.setAlpha(255);
        this.highlighted = highlighted;
    }

    /**
     * Reads the record toString writes, by field position. Field 0 (kind) and field 12 (fill type)
     * are skipped, and the fill type is always set to WINDING. Points are appended to whatever
     * pointList already holds. Any parse or JSON error is rethrown unchanged as an unchecked
     * exception.
     */
    public void loadFromStrings(List<String> parts) {
        try {
            startPointIndex = Integer.parseInt(parts.get(1));
            endPointIndex = Integer.parseInt(parts.get(2));
            pivotIndex = Integer.parseInt(parts.get(3));
            closed = Boolean.parseBoolean(parts.get(4));
            reversed = Boolean.parseBoolean(parts.get(5));
            strokeColor = Integer.parseInt(parts.get(6));
            fillColor = Integer.parseInt(parts.get(7));
            strokeWidth = Float.parseFloat(parts.get(8));
            int capOrd = Integer.parseInt(parts.get(9));
            int joinOrd = Integer.parseInt(parts.get(10));
            float rot = Float.parseFloat(parts.get(11));
            String ptArr = parts.get(13);
            // Points are stored as a flat JSON array: x0, y0, x1, y1, ...
            JSONArray array = new JSONArray(ptArr);
            // An odd-length array drops its last value through integer division. For example,
            // [0.1, 0.2, 0.3, 0.4, 0.5] gives two points.
            int size = array.length() / 2;
            ArrayList<PointF> points = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                String xStr = array.getString(i * 2);
                float x = Float.parseFloat(xStr);
                String yStr = array.getString(i * 2 + 1);
                float y = Float.parseFloat(yStr);
                points.add(new PointF(x, y));
            }
            ArrayList<PointF> copied = new ArrayList<>(points);
            // Codes 0 and 1 mean SQUARE and ROUND; any other value gives BUTT. Join codes work the
            // same way, with BEVEL as the fallback.
            strokeCap = capOrd == 0 ? Paint.Cap.SQUARE : capOrd == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT;
            strokeJoin = joinOrd == 0 ? Paint.Join.MITER : joinOrd == 1 ? Paint.Join.ROUND : Paint.Join.BEVEL;
            fillType = Path.FillType.WINDING;
            rotation = rot;
            pointList.addAll(copied);
            if (!"null".equals(parts.get(14))) {
                strokeStyle = new GradientSpec(0);
                strokeStyle.parse(parts.get(14));
            }
            if (!"null".equals(parts.get(15))) {
                fillStyle = new GradientSpec(0);
                fillStyle.parse(parts.get(15));
            }
            strokeSteps = Integer.parseInt(parts.get(16));
            curvature = Float.parseFloat(parts.get(17));
            layer = Integer.parseInt(parts.get(18));
            alpha = Integer.parseInt(parts.get(19));
            clipOutline = Boolean.parseBoolean(parts.get(20));
            // Shorter records that end at field 20 leave the index fields, snap flags and
            // mirrorState unchanged.
            if (parts.size() > 22) {
                extraIndex = Integer.parseInt(parts.get(21));
                extraIndex2 = Integer.parseInt(parts.get(22));
                snapX = Boolean.parseBoolean(parts.get(23));
                snapY = Boolean.parseBoolean(parts.get(24));
                mirrorState = Integer.parseInt(parts.get(25));
            }
            if (!(this instanceof TextPath) && !(this instanceof ImagePath) && parts.size() > 26) {
                selectable = Boolean.parseBoolean(parts.get(26));
                visible = Boolean.parseBoolean(parts.get(27));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Draw the handle layer for the current drawMode.
     */
    public final void drawByMode(Canvas canvas, RectF dstRectF) {
        // Modes 4 and 5 need the matching gradient to be non-null, because drawIndexLabels reads
        // its stops. Mode 0 and any other unlisted value draw nothing.
        switch (drawMode) {
            case 1:
                drawHandles(canvas, dstRectF, hasParent() ? 0xFFCCFFCC : 0xFF00FF00);
                break;
            case 2:
                drawHandles(canvas, dstRectF, 0xFFFFFF00);
                break;
            case 3:
                // Mode 3 marks only the first and last points.
                drawPointHandle(canvas, dstRectF, 0);
                drawPointHandle(canvas, dstRectF, getPointCount() - 1);
                break;
            case 4:
                drawIndexLabels(canvas, dstRectF, fillStyle);
                break;
            case 5:
                drawIndexLabels(canvas, dstRectF, strokeStyle);
                break;
        }
    }

    /**
     * Flips the horizontal (isVertical) or vertical mirror bit.
     */
    public final void toggleMirrorState(boolean isVertical) {
        // For states 0–3 this equals XOR with 1 when isVertical and with 2 otherwise. For example,
        // state 1 with isVertical false becomes 3. Any value above 3 is handled as 3.
        switch (mirrorState) {
            case 0:
                mirrorState = isVertical ? 1 : 2;
                break;
            case 1:
                mirrorState = isVertical ? 0 : 3;
                break;
            case 2:
                mirrorState = isVertical ? 3 : 0;
                break;
            default:
                mirrorState = isVertical ? 2 : 1;
                break;
        }
    }

    /**
     * Same as setPoint but rebuilds the path right away.
     */
    public void setPointAt(int index, PointF point) {
        pointList.get(index).x = point.x;
        pointList.get(index).y = point.y;
        rebuildPath(this, false, 7);
    }

    /**
     * Grows prevTightBox so it also covers this shape's exact path bounds; it never shrinks. A new
     * RectF is allocated on each call.
     */
    public void unionTightBox(RectF prevTightBox) {
        RectF pathBounds = new RectF();
        computeBounds(pathBounds);
        if (pathBounds.left < prevTightBox.left) prevTightBox.left = pathBounds.left;
        if (pathBounds.top < prevTightBox.top) prevTightBox.top = pathBounds.top;
        if (pathBounds.right > prevTightBox.right) prevTightBox.right = pathBounds.right;
        if (pathBounds.bottom > prevTightBox.bottom) prevTightBox.bottom = pathBounds.bottom;
    }

    /** Recomputes the unrotated bounds, using a ghost copy rotated back to zero. */
    public final void updateGhost() {
        // Does nothing when a non-curved shape has no points.
        boolean applyScale = curved;
        final RectF targetBox = boundingBox;
        if (applyScale) {
            // Curved shapes must have at least one point here, because boundsOfEnds reads the
            // first and last entries.
            boundsOfEnds(targetBox);
        } else if (getPointCount() > 0) {
            // The ghost is created on first use. When the point count has changed, it gets fresh
            // PointF copies so that copyPositions has a matching slot for every point.
            if (ghostPath == null) ghostPath = createCopy(false);
            else if (ghostPath.getPointCount() != getPointCount()) {
                ghostPath.pointList.clear();
                for (PointF pt : pointList) ghostPath.pointList.add(new PointF(pt.x, pt.y));
            }
            ghostPath.copyPositions(this);
            PointF refPos = scratchPoint;
            getPointInto(0, refPos);
            float prevX = refPos.x, prevY = refPos.y;
            // Turns the ghost back to zero rotation around point 0, rebuilding it and saving its
            // base (flags 28). Its exact bounds are then the unrotated box with point 0 left where
            // it is.
            rotateWithFlags(ghostPath, -rotation, refPos, 28);
            ghostPath.computeBounds(targetBox);
            float finalCX = targetBox.centerX(), finalCY = targetBox.centerY();
            refPos.set(getPoint(0));
            // Point 0 is rotated by rotation about the unrotated box's center. The box is then
            // shifted by the difference between where point 0 really is and where that rotation
            // puts it, so turning the box about its own center reproduces the shape's position.
            AppUtils.rotatePoint(refPos, finalCX, finalCY, rotation);
            targetBox.offset(prevX - refPos.x, prevY - refPos.y);
        }
    }

    public void addPoint(PointF newPoint) {
        pointList.add(newPoint);
        rebuildPath(this, false, 7);
    }

    /** Grows the rect by half the stroke width on each side. */
    public final void inflateByStroke(RectF outRectF) {
        // For example, a strokeWidth of 0.02 grows each side by 0.01 in normalized units.
        final float extend = strokeWidth / 2f;
        outRectF.left -= extend;
        outRectF.right += extend;
        outRectF.top -= extend;
        outRectF.bottom += extend;
    }

    /** Toggles reverse when exactly one of this shape and its parent is an ellipse or rectangle. */
    public final void toggleReverse() {
        // Only child shapes change. Mirroring a child flips its reversed flag unless both it and
        // its parent are, or both are not, ellipse or rectangle shapes.
        if (!hasParent()) return;
        boolean ourMode = (this instanceof EllipseShape || this instanceof RectangleShape);
        boolean parentMode = (parentPath instanceof EllipseShape || parentPath instanceof RectangleShape);
        if (ourMode) { if (!parentMode) reversed = !reversed; }
        else { if (parentMode) reversed = !reversed; }
    }

    /**
     * Bounds of the first and last points, rotated back around their midpoint.
     */
    public final void boundsOfEnds(RectF outRectF) {
        final ArrayList<PointF> pl = pointList;
        // Requires at least one point. The center is the midpoint of the first and last points.
        float sx = (CollectionsKt.last(pl).x + pl.get(0).x) / 2f;
        float sy = (CollectionsKt.last(pl).y + pl.get(0).y) / 2f;
        PointF scratch = scratchPoint;
        AppUtils.rotatePointTo(pl.get(0), scratch, sx, sy, -rotation);
        float startX = scratch.x;
        float startY = scratch.y;
        AppUtils.rotatePointTo(CollectionsKt.last(pl), scratch, sx, sy, -rotation);
        outRectF.set(startX, startY, scratch.x, scratch.y);
        // The swaps keep left ≤ right and top ≤ bottom. For example, with rotation 0, end points
        // (1, 0) and (0, 1) give the box (0, 0, 1, 1).
        if (outRectF.left > outRectF.right) { float t = outRectF.left; outRectF.left = outRectF.right; outRectF.right = t; }
        if (outRectF.top > outRectF.bottom) { float t = outRectF.top; outRectF.top = outRectF.bottom; outRectF.bottom = t; }
    }

    /**
     * Copies style, flags, rotation and boundingBox, but not points, children, kind, id or fill
     * type; copyPointsTo handles points and children.
     */
    public final void copyStyleTo(EditablePath globalPath) {
        globalPath.strokeColor = strokeColor;
        globalPath.strokeWidth = strokeWidth;
        globalPath.strokeColor = strokeColor;
        globalPath.strokeCap = strokeCap;
        globalPath.strokeJoin = strokeJoin;
        globalPath.fillColor = fillColor;
        globalPath.closed = closed;
        // The parent reference is shared, not copied, so the target reports the same parent
        // through hasParent.
        globalPath.parentPath = parentPath;
        globalPath.rotation = rotation;
        globalPath.curvature = curvature;
        globalPath.reversed = reversed;
        globalPath.snapX = snapX;
        globalPath.snapY = snapY;
        globalPath.setHighlighted(highlighted);

        // Gradients and the image mask are copied through copySpec and copy, while the bitmap
        // reference is shared.
        globalPath.fillStyle = fillStyle != null ? fillStyle.copySpec() : null;
        globalPath.strokeStyle = strokeStyle != null ? strokeStyle.copySpec() : null;
        globalPath.strokeSteps = strokeSteps;
        globalPath.layer = layer;
        globalPath.alpha = alpha;
        globalPath.boundingBox.set(boundingBox);
        globalPath.mirrorState = mirrorState;
        globalPath.visible = visible;
        globalPath.selectable = selectable;
        globalPath.clipOutline = clipOutline;
        if (this instanceof ImagePath && globalPath instanceof ImagePath) {
            ImagePath tp = (ImagePath) this;
            ImagePath gp = (ImagePath) globalPath;
            gp.bitmapId = tp.bitmapId;
            gp.bitmap = tp.bitmap;
            gp.overlayId = tp.overlayId;
            gp.color = tp.color;
            gp.blur = tp.blur;
            gp.offset = tp.offset;
            gp.inverted = tp.inverted;
            gp.filterType = tp.filterType;
            gp.mask = tp.mask != null ? tp.mask.copy() : null;
        }
        if (this instanceof TextPath && globalPath instanceof TextPath) {
            TextPath itd = (TextPath) globalPath;
            TextPath its = (TextPath) this;
            itd.textScale = its.textScale;
            StickerConfig src = its.config;
            // A new StickerConfig is built and its fields are assigned one by one, so the target
            // does not share the source's config object.
            StickerConfig dst = new StickerConfig(src.context);
            dst.lines = src.lines;
            dst.fontName = src.fontName;
            dst.textSize = src.textSize;
            dst.paddingX = src.paddingX;
            dst.paddingY = src.paddingY;
            dst.typeface = src.typeface;
            dst.alignment = src.alignment;
            itd.config = dst;
        }
    }

    /**
     * Points are appended as new PointF objects. Children are deep-duplicated, attached to target
     * as their parent, and added after any children target already has.
     */
    public final void copyPointsTo(EditablePath target, boolean includeChildren) {
        for (PointF pt : pointList) target.pointList.add(new PointF(pt.x, pt.y));
        if (includeChildren) for (EditablePath c : children) {
            EditablePath cc = duplicate(c);
            cc.parentPath = target;
            target.children.add(cc);
        }
    }

    /** Draws a single point handle. */
    public final void drawPointHandle(Canvas canvas, RectF f, int pointIndex) {
        final float minDim = Math.min(f.width(), f.height());
        PointF pt = scratchPoint;
        // Unlike touches, this adds the rect's left/top, so the handle is placed in absolute
        // canvas pixels.
        getPointInto(pointIndex, pt);
        float cx = pt.x * minDim + f.left;
        float cy = pt.y * minDim + f.top;
        Paint p = paint;
        p.setColor(0xFF000000);
        p.setStyle(Paint.Style.FILL);
        // A round cap makes drawPoint a disc whose diameter is the stroke width. With handleSize
        // 12, the black disc is 13.2 px and the light one 12 px, which leaves a 0.6 px dark ring.
        p.setStrokeWidth(handleSize * 1.1f);
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPoint(cx, cy, p);
        p.setColor(0xFFEEEEEE);
        p.setStrokeWidth(handleSize);
        canvas.drawPoint(cx, cy, p);
        if (drawCenterMark) {
            p.setColor(0xFF000000);
            p.setStrokeWidth(2f);
            p.setStrokeCap(Paint.Cap.SQUARE);
            p.setAntiAlias(false);
            canvas.drawPoint(cx, cy, p);
            p.setAntiAlias(true);
        }
    }

    /**
     * Draw all handle decorations for this shape.
     */
    public final void drawHandles(Canvas canvas, RectF dstRectF, int color) {
        // Requires at least one point, since the start and end entries are read from pointPairs.
        float n = Math.min(dstRectF.width(), dstRectF.height());
        int count = getPointCount();
        float[] pointPairs = new float[count * 2];
        for (int i = 0; i < count; i++) {
            PointF pt = getPoint(i);
            float ptX = pt.x * n + dstRectF.left;
            float ptY = pt.y * n + dstRectF.top;
            pointPairs[i * 2] = ptX;
            pointPairs[i * 2 + 1] = ptY;
        }

        float mX = boundingBox.centerX() * n + dstRectF.left;
        float mY = boundingBox.centerY() * n + dstRectF.top;
        PointF corner = scratchPoint;
        getCornerPoint(corner);
        float corX = corner.x * n + dstRectF.left;
        float corY = corner.y * n + dstRectF.top;

        float pS_X = pointPairs[0], pS_Y = pointPairs[1];
        float pE_X = pointPairs[pointPairs.length - 2], pE_Y = pointPairs[pointPairs.length - 1];

        // 51 out of 255 is the 20% alpha used when dimHandles is set.
        int alphaVal = dimHandles ? 51 : 255;

        // Black outline pass
        Paint p = paint;
        p.setColor(0xFF000000);
        p.setAlpha(alphaVal);
        p.setStrokeWidth(handleSize * 1.1f);
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPoints(pointPairs, p);

        // Only mode 1 outlines the center (move) handle and the corner rotator.
        if (drawMode == 1) {
            canvas.drawPoint(mX, mY, p);
            if (showCornerHandles) {
                canvas.drawPoint(corX, corY, p);
            }
        }

        // Color fill pass
        p.setColor(color);
        p.setAlpha(alphaVal);
        p.setStrokeWidth(handleSize);
        canvas.drawPoints(pointPairs, p);

        if (drawMode == 1) {
            // Both the move bitmap and the rotator bitmap are centered using the rotator bitmap's
            // half size.
            float halfW = StickerRenderer.getRotatorBitmap().getWidth() / 2f;
            float halfH = StickerRenderer.getRotatorBitmap().getHeight() / 2f;

            // Move icon centered on the bounds
            p.setColor(0xFFFFFFFF);
            Bitmap moveBmp = MainActivity.moveBmp;
            canvas.drawBitmap(moveBmp, mX - halfW, mY - halfH, p);
            // Start and end points in distinct colors
            p.setColor(hasParent() ? 0xFFCCFFFF : 0xFF00FFFF);
            // setColor replaces the paint's alpha with the opaque alpha of these colors, so the
            // mode 1 icons and end points are drawn fully opaque even when dimHandles is set.
            canvas.drawPoint(pS_X, pS_Y, p);
            p.setColor(hasParent() ? 0xFFFFCCFF : 0xFFFF00FF);
            canvas.drawPoint(pE_X, pE_Y, p);
            if (showCornerHandles) {
                p.setColor(0xFFFFFFFF);
                canvas.drawBitmap(StickerRenderer.getRotatorBitmap(), corX - halfW, corY - halfH, p);
            }

            // Highlighted point gets a move icon
            int hIndex = activeHandle;
            if (hIndex != -1) {
                PointF h = getPoint(hIndex);
                float hX = h.x * n + dstRectF.left;
                float hY = h.y * n + dstRectF.top;
                p.setColor(0xFF000000);
                canvas.drawPoint(hX, hY, p);
                Bitmap highlightBmp = MainActivity.moveBmp;
                canvas.drawBitmap(highlightBmp, hX - halfW, hY - halfH, p);
            }
        } else {
            // In other modes the start and end points are drawn again in the fill color, still at
            // the dimmed alpha.
            canvas.drawPoint(pS_X, pS_Y, p);
            canvas.drawPoint(pE_X, pE_Y, p);
        }

        // Pixel markers on the handle points
        if (drawCenterMark) {
            p.setColor(0xFF000000);
            p.setStrokeWidth(2f);
            p.setStrokeCap(Paint.Cap.SQUARE);
            // Anti-aliasing is turned off so the 2 px marks stay sharp squares. It is turned back
            // on because the same paint is used for shape drawing.
            p.setAntiAlias(false);
            canvas.drawPoints(pointPairs, p);
            p.setAntiAlias(true);
        }
    }

    public void drawShape(Canvas canvas, RectF dstRectF) {
        // Expects transformedPath to be built already, by drawWithChildren or drawPreview.
        // dstRectF sets the stroke scale and gradient placement.
        if (clipOutline) {
            canvas.save();
            // clipOutPath exists only from API 26; older versions get the same outside-only clip
            // through Region.Op.DIFFERENCE.
            if (Build.VERSION.SDK_INT >= 26) {
                canvas.clipOutPath(transformedPath);
            } else {
                canvas.clipPath(transformedPath, Region.Op.DIFFERENCE);
            }
            // 0x66 is 102 of 255, so the area outside the path is dimmed with 40% black.
            canvas.drawColor(0x66000000);
            canvas.restore();

            // Keeps the outline a steady on-screen width. If lastDrawWidth is 2160 and screenWidth
            // is 1080, the multiplier is 0.5. The large-target branch then scales the canvas ×2,
            // so the outline still ends up strokeSize pixels wide. lastDrawWidth changes only in
            // that branch.
            float minLayerSize = lastDrawWidth / MainActivity.screenWidth;
            float strokeMul = minLayerSize < 1f ? 1f : 1f / minLayerSize;
            paint.setColor(0xFF007785);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(MainActivity.strokeSize * strokeMul);
            paint.setStrokeCap(strokeCap);
            paint.setStrokeJoin(strokeJoin);
            canvas.drawPath(transformedPath, paint);
        } else {
            if (fillStyle == null) {
                paint.setColor(fillColor);
                // The color's own alpha is scaled by the shape's alpha. For example, fill alpha
                // 128 with alpha 128 gives 64. The default fillColor of -1 is opaque white.
                paint.setAlpha((int) ((Color.alpha(fillColor) / 255f) * alpha));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(transformedPath, paint);
            } else {
                fillStyle.applyTransform(dstRectF, getChildBounds(),
                    boundingBox.centerX(), boundingBox.centerY(), rotation);
                paint.setAlpha(alpha);
                paint.setShader(fillStyle.shader);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(transformedPath, paint);
                // The shader is removed after each gradient draw so that later solid draws with
                // the shared paint do not inherit it.
                paint.setShader(null);
            }
            final float minDim = Math.min(dstRectF.width(), dstRectF.height());
            if (strokeWidth > 0) {
                if (strokeStyle == null) {
                    paint.setColor(strokeColor);
                    paint.setAlpha((int) ((Color.alpha(strokeColor) / 255f) * alpha));
                    paint.setStyle(Paint.Style.STROKE);
                    // The width is normalized and scaled by minDim. For example, 0.01 × 1000 gives
                    // 10 px.
                    paint.setStrokeWidth(strokeWidth * minDim);
                    paint.setStrokeCap(strokeCap);
                    paint.setStrokeJoin(strokeJoin);
                    canvas.drawPath(transformedPath, paint);
                } else {
                    strokeStyle.applyTransform(dstRectF, getChildBounds(),
                        boundingBox.centerX(), boundingBox.centerY(), rotation);
                    paint.setAlpha(alpha);
                    paint.setShader(strokeStyle.shader);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(strokeWidth * minDim);
                    paint.setStrokeCap(strokeCap);
                    paint.setStrokeJoin(strokeJoin);
                    canvas.drawPath(transformedPath, paint);
                    paint.setShader(null);
                }
            }
        }

    }

    /** Draws the gradient stop handles with their numbers. */
    public final void drawIndexLabels(Canvas canvas, RectF f, GradientSpec style) {
        // pts holds an x, y pair in pixels for each stop, so 2n values in all. At least one stop
        // is required.
        int n = style.stops.length;
        RectF work = getChildBounds();
        float[] pts = style.computeStopPoints(rotation, f, work);

        Paint p = paint;
        p.setColor(0xFF000000);
        p.setStrokeWidth(3);
        // A 3 px black line with a 1 px white line over it joins the first and last stops and
        // shows on both light and dark backgrounds.
        canvas.drawLine(pts[0], pts[1], pts[2 * n - 2], pts[2 * n - 1], p);
        p.setColor(0xFFFFFFFF);
        p.setStrokeWidth(1);
        canvas.drawLine(pts[0], pts[1], pts[2 * n - 2], pts[2 * n - 1], p);

        p.setColor(0xFF000000);
        p.setStrokeWidth(handleSize * 1.1f);
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPoints(pts, p);
        p.setColor(0xFFFFFFFF);
        p.setStrokeWidth(handleSize);
        canvas.drawPoints(pts, p);

        float labelSize = handleSize * 0.8f;
        p.setColor(0xFF000000);
        p.setTextSize(labelSize);
        p.setTextAlign(Paint.Align.CENTER);
        p.setStrokeWidth(1);
        p.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            String label = String.format(Locale.US, "%d", i + 1);
            // Stop numbers start at 1. Locale.US keeps the digits ASCII, and the 0.35 × text size
            // drop moves the baseline so the number sits roughly centered in its handle.
            canvas.drawText(label, pts[i * 2], pts[i * 2 + 1] + labelSize * 0.35f, p);
        }
    }

    public final void drawWithChildren(Canvas canvas, RectF dstRectF) {
        float newWidth = Math.min(dstRectF.width(), dstRectF.height());
        // Only the shape is clipped. The handles drawn after the restore can extend past the rect.
        if (clipToBounds) {
            canvas.save();
            canvas.clipRect(dstRectF);
        }

        // Large targets are drawn at canvas size and scaled up
        if (newWidth > MainActivity.screenWidth) {
            // lastDrawWidth is set only on this path, and drawShape reads it to size the clip
            // outline.
            lastDrawWidth = dstRectF.width();
            matrix.reset();
            // The path is built at screenWidth scale, and the canvas is then scaled by newWidth /
            // screenWidth, so the drawn size matches the other branch. For example, newWidth 2160
            // with screenWidth 1080 gives scale 2. Translating by left / 2 in scaled space lands
            // the shape at the rect's left in pixels.
            matrix.setScale(MainActivity.screenWidth, MainActivity.screenWidth);
            transformedPath.reset();
            transformedPath.setFillType(fillType);
            transformedPath.addPath(path, matrix);
            // Children's paths are merged into this one path, so they are painted with this
            // shape's fill, stroke and fill type.
            for (EditablePath c : children) transformedPath.addPath(c.path, matrix);

            float scale = newWidth / MainActivity.screenWidth;
            canvas.save();
            canvas.scale(scale, scale);
            canvas.translate(dstRectF.left / scale, dstRectF.top / scale);
            RectF canvasRect = tmpRect;
            canvasRect.set(0, 0, MainActivity.screenWidth, MainActivity.screenWidth);
            drawShape(canvas, canvasRect);
            canvas.restore();
        } else {
            matrix.reset();
            matrix.setScale(newWidth, newWidth);
            matrix.postTranslate(dstRectF.left, dstRectF.top);
            transformedPath.reset();
            transformedPath.setFillType(fillType);
            transformedPath.addPath(path, matrix);
            for (EditablePath c : children) transformedPath.addPath(c.path, matrix);
            drawShape(canvas, dstRectF);
        }
        if (clipToBounds) canvas.restore();
        // Handles are drawn unscaled in destination pixels for this shape and then for each direct
        // child.
        drawByMode(canvas, dstRectF);
        for (EditablePath c : children) c.drawByMode(canvas, dstRectF);
    }

    /**
     * Draws the shape alone, with at least a quarter alpha and the parent's style if it has one.
     */
    public final void drawPreview(Canvas canvas, RectF f) {
        int origColor = strokeColor;
        GradientSpec origStrokeStyle = strokeStyle;
        int origFillColor = fillColor;
        GradientSpec origFillStyle = fillStyle;
        float origStrokeWidth = strokeWidth;
        Paint.Cap origCap = strokeCap;
        Paint.Join origJoin = strokeJoin;
        int origAlpha = alpha;

        // Style fields are changed in place for the duration of this draw and restored at the end.
        // drawShape reads the fields, not parameters.
        alpha = Math.max(64, origAlpha);

        if (hasParent()) {
            strokeColor = parentPath.strokeColor;
            strokeStyle = parentPath.strokeStyle;
            fillColor = parentPath.fillColor;
            fillStyle = parentPath.fillStyle;
            // The parent's stroke width is borrowed only when it is above 0.01; otherwise the
            // shape keeps its own width.
            if (parentPath.strokeWidth > 0.01f)
                strokeWidth = parentPath.strokeWidth;
            strokeCap = parentPath.strokeCap;
            strokeJoin = parentPath.strokeJoin;
        }

        float newWidth = Math.min(f.width(), f.height());
        canvas.save();
        canvas.clipRect(f);

        // Same scaling scheme as drawWithChildren, but children are not added, the clip always
        // applies and lastDrawWidth is left unchanged.
        if (newWidth > MainActivity.screenWidth) {
            matrix.reset();
            matrix.setScale(MainActivity.screenWidth, MainActivity.screenWidth);
            transformedPath.reset();
            transformedPath.setFillType(fillType);
            transformedPath.addPath(path, matrix);

            float scaleX = newWidth / MainActivity.screenWidth;
            float scaleY = newWidth / MainActivity.screenWidth;
            canvas.save();
            canvas.scale(scaleX, scaleY);
            canvas.translate(f.left / scaleX, f.top / scaleY);
            RectF canvasRect = tmpRect;
            canvasRect.set(0, 0, MainActivity.screenWidth, MainActivity.screenWidth);
            drawShape(canvas, canvasRect);
            canvas.restore();
        } else {
            matrix.reset();
            matrix.setScale(newWidth, newWidth);
            matrix.postTranslate(f.left, f.top);
            transformedPath.reset();
            transformedPath.setFillType(fillType);
            transformedPath.addPath(path, matrix);
            drawShape(canvas, f);
        }

        canvas.restore();

        strokeColor = origColor;
        strokeStyle = origStrokeStyle;
        fillColor = origFillColor;
        fillStyle = origFillStyle;
        strokeWidth = origStrokeWidth;
        strokeCap = origCap;
        strokeJoin = origJoin;
        alpha = origAlpha;
    }

    public void mirrorAcross(float ref, boolean isVertical, RectF uRectF) {
        // The negated angle is captured before the first rotate resets rotation. Rotating by that
        // same angle on both sides of the reflection leaves the points mirrored about the box's
        // center axis and leaves rotation negated.
        float rot = -rotation;
        float centerUprn = isVertical ? uRectF.centerX() : uRectF.centerY();
        PointF refPoint = new PointF(uRectF.centerX(), uRectF.centerY());
        // Flags 20 save the base rotation without rebuilding. Nothing here rebuilds the path, so
        // the caller must.
        EditablePath.rotateWithFlags(this, -rotation, refPoint, 20);
        ArrayList<PointF> myPoints = pointList;
        if (isVertical) {
            for (PointF pt : myPoints) {
                // Reflects across the box center: x becomes 2c − x.
                pt.set(centerUprn - pt.x + centerUprn, pt.y);
            }
        } else {
            for (PointF pt : myPoints) {
                float mirrorY = centerUprn - pt.y + centerUprn;
                pt.set(pt.x, mirrorY);
            }
        }
        EditablePath.rotateWithFlags(this, rot, refPoint, 20);
        // This shift turns the reflection about the center into a reflection about ref. For
        // example, with c = 0.3, ref = 0.5 and x = 0.2, the point goes to 0.4 and then +0.4 to
        // 0.8, which is 2 × 0.5 − 0.2.
        if (isVertical) translate((ref - uRectF.centerX()) * 2f, 0f, false);
        else translate(0f, (ref - uRectF.centerY()) * 2f, false);
        toggleReverse();
        if (strokeStyle != null) strokeStyle.mirror(isVertical);
        if (fillStyle != null) fillStyle.mirror(isVertical);
        toggleMirrorState(isVertical);
    }

    /** Index -2 is the bounds center, -3 the corner point. */
    public PointF getPoint(int pointIndex) {
        final ArrayList<PointF> points = pointList;
        // For non-negative indexes this returns the live list element, so changing the returned
        // point moves the shape's point.
        if (pointIndex >= 0) return points.get(pointIndex);
        if (pointIndex == -2) return AppUtils.centerOf(boundingBox);
        if (pointIndex == -3) {
            PointF corner = new PointF();
            getCornerPoint(corner);
            return corner;
        }
        // Other negative indexes, such as -1, fall back to the first point.
        return points.get(0);
    }

    public void getPointInto(int pointIndex, PointF outPointF) {
        final ArrayList<PointF> points = pointList;
        if (pointIndex >= 0) { outPointF.set(points.get(pointIndex)); return; }
        if (pointIndex == -2) { AppUtils.getCenter(boundingBox, outPointF); return; }
        if (pointIndex == -3) { getCornerPoint(outPointF); return; }
        outPointF.set(points.get(0));
    }

    /** Top-right corner of the path bounds, moved out by cornerOffset. */
    public final void getCornerPoint(PointF outPointF) {
        // Reads the path as it stands, without rebuilding. For example, bounds with right 0.8 and
        // top 0.2 and an offset of 0.05 give (0.85, 0.15).
        path.computeBounds(cornerBounds, true);
        float offset = EditablePath.cornerOffset;
        outPointF.set(cornerBounds.right + offset, cornerBounds.top - offset);
    }

    /** Serializes the shape as newline-separated fields, the format read by loadFromStrings. */
    @Override
    public String toString() {
        try {
            int capOrd;
            // The codes match the mapping in loadFromStrings: SQUARE/MITER are 0, ROUND is 1,
            // anything else is 2.
            switch (strokeCap) {
                case SQUARE:
                    capOrd = 0;
                    break;
                case ROUND:
                    capOrd = 1;
                    break;
                default:
                    capOrd = 2;
                    break;
            }
            int joinOrd = 2;
            switch (strokeJoin) {
                case MITER:
                    joinOrd = 0;
                    break;
                case ROUND:
                    joinOrd = 1;
                    break;
                default:
                    break;
            }
            // The "next" field holds nextShape2's id; nextShape is not written.
            int previousId = previousShape == null ? -1 : previousShape.id;
            int nextId = nextShape2 == null ? -1 : nextShape2.id;
            int parentId = -1;
            if (parentPath != null) {
                parentId = parentPath.id;
            }
            // EVEN_ODD is written as 0 and every other fill type as 1. loadFromStrings skips this
            // field.
            int fillTypeOrd = 0;
            switch (fillType) {
                case EVEN_ODD:
                    break;
                default:
                    fillTypeOrd = 1;
                    break;
            }
            // JSONArray.put rejects NaN or infinite coordinates with a JSONException. rethrow
            // passes that on unchecked.
            JSONArray array = new JSONArray();
            for (PointF pt : pointList) {
                array.put(pt.x);
                array.put(pt.y);
            }
            String ptArr = array.toString();
            StringBuilder builder = new StringBuilder();
            builder.append(kind).append("\n").append(previousId).append("\n");
            builder.append(nextId).append("\n").append(parentId).append("\n");
            builder.append(closed);
            builder.append("\n");
            builder.append(reversed);
            builder.append("\n");
            builder.append(strokeColor).append("\n").append(fillColor).append("\n");
            builder.append(strokeWidth);
            builder.append("\n");
            builder.append(capOrd);
            builder.append("\n");
            builder.append(joinOrd);
            builder.append("\n");
            builder.append(rotation);
            builder.append("\n");
            builder.append(fillTypeOrd);
            builder.append("\n");
            builder.append(ptArr);
            builder.append("\n");
            // A null gradient appends the text "null", which is the value loadFromStrings checks
            // for.
            builder.append(strokeStyle);
            builder.append("\n");
            builder.append(fillStyle);
            builder.append("\n");
            builder.append(strokeSteps);
            builder.append("\n");
            builder.append(curvature);
            builder.append("\n");
            builder.append(layer).append("\n").append(alpha).append("\n");
            return builder.append(clipOutline).append("\n").append(extraIndex).append("\n").append(extraIndex2).append("\n")
                    .append(snapX).append("\n").append(snapY).append("\n").append(mirrorState).append("\n")
                    .append(selectable).append("\n").append(visible).toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Bounds including all children.
     */
    public final RectF getChildBounds() {
        // Returns the shared childBounds buffer, so the next call overwrites it. With no children
        // it is just a copy of boundingBox.
        int count = children.size();
        RectF pb = boundingBox;
        RectF ch = childBounds;
        if (count == 0) {
            ch.set(pb);
        } else {
            float parentCX = pb.centerX();
            float parentCY = pb.centerY();

            AppUtils.resetRect(ch);
            // The rect is reset and each child is passed to MergeHoleBounds along with this
            // shape's box center. This shape's own box is merged in afterwards.
            MergeHoleBounds visitor = new MergeHoleBounds(this, parentCX, parentCY);
            for (EditablePath c : children) {
                visitor.invoke(c);
            }
            // Include this shape's own bounds
            if (pb.left < ch.left) ch.left = pb.left;
            if (pb.right > ch.right) ch.right = pb.right;
            if (pb.top < ch.top) ch.top = pb.top;
            if (pb.bottom > ch.bottom) ch.bottom = pb.bottom;
        }
        return ch;
    }

    /**
     * Save current rotation as base rotation.
     */
    public void saveRotation() {
        baseRotation = rotation;
    }

    public void refreshBounds() {
        // Fills boundingBox with the exact bounds of the built path, including any rotation. This
        // differs from the unrotated box that updateGhost writes into the same field.
        computeBounds(boundingBox);
    }

    public final boolean hasParent() {
        return parentPath != null;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts a checked
        // exception. The erased cast leaves the original object unchanged. The method never
        // returns, and callers write throw rethrow(...) only so the compiler sees a throw.
        throw (T) thrown;
    }
}
