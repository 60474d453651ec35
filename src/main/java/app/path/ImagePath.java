/*
 * Represents a bitmap placed in a rectangle spanned by two end points, rotated and optionally
 * mirrored. buildPath turns the end points into four rotated corners for the outline, while
 * drawShape maps bounds2 into canvas space and draws the bitmap, fetched lazily from
 * MainActivity.pixmaps by id. loadFromStrings and toString carry the image-specific settings and
 * the optional StickerPoints mask, with several fields present only in longer lists.
 */
package app.path;

import kotlin.text.StringsKt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.pellania.photostostickers.MainActivity;

import java.util.List;
import java.util.Objects;

import app.editor2.AppUtils;
import app.editor2.StickerPoints;

public final class ImagePath extends EditablePath {
    /**
     * Rectangle filled by boundsOfEnds in buildPath and reused by drawShape, so buildPath must
     * have run before drawing.
     */
    public final RectF bounds2 = new RectF();
    /**
     * Unit square corners in the order top-left, top-right, bottom-right, bottom-left, mapped into
     * bounds2.
     */
    public final PointF[] unitCorners = new PointF[] {
            new PointF(0f, 0f),
            new PointF(1f, 0f),
            new PointF(1f, 1f),
            new PointF(0f, 1f)
    };
    public final RectF drawRect = new RectF();
    public int bitmapId = -1;
    public int overlayId = -1;
    public int color = -1;
    public int blur = 20;
    public int offset = 0;
    public boolean inverted = false;
    public int filterType = 0;
    public StickerPoints mask;
    public Bitmap bitmap;
    public Bitmap overlayBitmap;

    /**
     * Snapshot of blur, offset and inverted taken by commitState.
     */
    public int savedBlur = 50;
    public int savedOffset = 0;
    public boolean savedInverted;

    public ImagePath() {
        super(5);
        pointCache = new PointF[]{
                new PointF(0f, 0f),
                new PointF(0f, 0f),
                new PointF(0f, 0f),
                new PointF(0f, 0f)};
    }

    @Override
    public void onPointsChanged(PointF... points) {
        pointList.add(points[0]);
        pointList.add(points[1]);
        EditablePath.rebuildPath(this, false, 7);
        refreshBounds();
    }

    @Override
    public void loadFromStrings(List<String> values) {
        super.loadFromStrings(values);
        // The position of bitmapId depends on the list length: lists with more than 28 entries
        // read it at index 28, shorter lists read it at index 26.
        bitmapId = values.size() > 28 ? Integer.parseInt(values.get(28)) : Integer.parseInt(values.get(26));
        if (values.size() > 29) {
            overlayId = Integer.parseInt(values.get(29));
            color = Integer.parseInt(values.get(30));
            blur = Integer.parseInt(values.get(31));
            offset = Integer.parseInt(values.get(32));
            inverted = Boolean.parseBoolean(values.get(33));
        }
        if (values.size() > 35) {
            filterType = Integer.parseInt(values.get(34));
            final String s = values.get(35);
            if (s == null || s.length() == 0 || s.equals("null")) {
                mask = null;
            } else {
                // Mask layout: ten tokens forming five x;y pairs, where an x token of "null"
                // leaves that point null, then flatX at index 10 and an optional flattened Rect at
                // index 11.
                final List<String> split = StringsKt.split(s, new String[]{";"}, false, 0);
                PointF p1;
                PointF p2;
                PointF p3;
                PointF p4;
                PointF p5;
                if (!split.get(0).equals("null")) {
                    p1 = new PointF(Float.parseFloat(split.get(0)), Float.parseFloat(split.get(1)));
                } else {
                    p1 = null;
                }
                if (!split.get(2).equals("null")) {
                    p2 = new PointF(Float.parseFloat(split.get(2)), Float.parseFloat(split.get(3)));
                } else {
                    p2 = null;
                }
                if (!split.get(4).equals("null")) {
                    p3 = new PointF(Float.parseFloat(split.get(4)), Float.parseFloat(split.get(5)));
                } else {
                    p3 = null;
                }
                if (!split.get(6).equals("null")) {
                    p4 = new PointF(Float.parseFloat(split.get(6)), Float.parseFloat(split.get(7)));
                } else {
                    p4 = null;
                }
                if (!split.get(8).equals("null")) {
                    p5 = new PointF(Float.parseFloat(split.get(8)), Float.parseFloat(split.get(9)));
                } else {
                    p5 = null;
                }
                final float flatX = Float.parseFloat(split.get(10));

                // Older entries have no stored rect
                Rect available;
                if (split.size() >= 12) {
                    // requireNonNull throws if the stored rect text cannot be parsed.
                    available = Rect.unflattenFromString(split.get(11));
                    Objects.requireNonNull(available);
                } else {
                    available = new Rect();
                }
                mask = new StickerPoints(p1, p2, p3, p4, p5, flatX, available);
            }
        }
    }

    @Override
    public void buildPath(@NonNull Path bezierPath, boolean repeat, boolean closed) {
        final PointF[] p = pointCache;
        Objects.requireNonNull(p);
        // Rotation pivot is the midpoint of the two end points.
        final float centerX = (((PointF) pointList.get(1)).x + ((PointF) pointList.get(0)).x) / 2f;
        final float centerY = (((PointF) pointList.get(1)).y + ((PointF) pointList.get(0)).y) / 2f;
        boundsOfEnds(bounds2);
        for (int i = 0, unitCornersLength = unitCorners.length; i < unitCornersLength; i++) {
            // Maps a unit corner into bounds2, e.g. bounds2 (0.1,0.2,0.5,0.6) puts corner 2 at
            // (0.5,0.6) before rotation.
            p[i].x = bounds2.left + unitCorners[i].x * bounds2.width();
            p[i].y = bounds2.top + unitCorners[i].y * bounds2.height();
            AppUtils.rotatePoint(p[i], centerX, centerY, rotation);
        }
        // Without repeat the path is not reset and the outline continues from the path's current
        // point.
        if (repeat) {
            bezierPath.reset();
            if (closed) {
                bezierPath.moveTo(p[0].x, p[0].y);
            } else {
                bezierPath.moveTo(p[3].x, p[3].y);
            }
        }
        // The two branches trace the same rectangle in opposite directions: 0→1→2→3 or 3→2→1→0.
        if (closed) {
            bezierPath.lineTo(p[1].x, p[1].y);
            bezierPath.lineTo(p[2].x, p[2].y);
            bezierPath.lineTo(p[3].x, p[3].y);
        } else {
            bezierPath.lineTo(p[2].x, p[2].y);
            bezierPath.lineTo(p[1].x, p[1].y);
            bezierPath.lineTo(p[0].x, p[0].y);
        }
        bezierPath.close();
        this.closed = true;
    }

    public boolean isDefault() {
        // The color test checks only the low 24 bits, so any alpha counts as default as long as
        // the RGB bits are all set.
        return (color & 0x00ffffff) == 0x00ffffff && blur == 20 && offset == 0 && !inverted && filterType == 0;
    }

    public void commitState() {
        // The color is saved into the inherited lastIndex field, alongside the other saved values.
        lastIndex = color;
        savedBlur = blur;
        savedOffset = offset;
        savedInverted = inverted;
    }

    public boolean sameAppearance(final ImagePath imagePath) {
        // overlayId and mask are not compared.
        return imagePath.bitmapId == bitmapId &&
                imagePath.color == color &&
                imagePath.blur == blur &&
                imagePath.offset == offset &&
                imagePath.inverted == inverted &&
                imagePath.filterType == filterType;
    }

    @Override
    public EditablePath createCopy(boolean offset) {
        final ImagePath copy = new ImagePath();
        // Only what copyPointsTo and copyStyleTo carry over reaches the copy; fields declared in
        // this class are not assigned here.
        copyPointsTo(copy, offset);
        copyStyleTo(copy);
        EditablePath.rebuildPath(copy, false, 7);
        return copy;
    }

    @Override
    public void drawShape(@NonNull Canvas canvas, @NonNull final RectF bounds) {
        // A set overlayId takes precedence over bitmapId. If the needed bitmap is not yet in
        // pixmaps, nothing is drawn and the lookup is retried on the next call. Once cached, later
        // changes to that map entry are not picked up.
        if (overlayId != -1) {
            if (overlayBitmap == null) {
                if (MainActivity.pixmaps.containsKey(overlayId)) {
                    overlayBitmap = (Bitmap) MainActivity.pixmaps.get(overlayId);
                } else {
                    return;
                }
            }
        } else {
            if (bitmap == null) {
                if (MainActivity.pixmaps.containsKey(bitmapId)) {
                    bitmap = (Bitmap) MainActivity.pixmaps.get(bitmapId);
                } else {
                    return;
                }
            }
        }
        final Bitmap b = overlayId != -1 ? overlayBitmap : bitmap;
        final float srcWidth = bounds.width();
        float size = Math.min(srcWidth, bounds.height());
        // bounds2 is in units of the shorter side; bounds 1000×800 at the origin with bounds2
        // (0.1,0.2,0.5,0.6) gives drawRect (80,160,400,480).
        drawRect.set(bounds.left + bounds2.left * size, bounds.top + bounds2.top * size,
                bounds.left + bounds2.right * size, bounds.top + bounds2.bottom * size);

        canvas.save();
        final float cx = drawRect.centerX();
        final float cy = drawRect.centerY();
        // Rotation is in radians and is applied negated, around the rectangle's center.
        canvas.rotate(-AppUtils.radiansToDegrees(rotation), cx, cy);
        final float px0 = drawRect.centerX();
        final float py0 = drawRect.centerY();
        // 1 flips horizontally, 2 vertically and 3 both; any other value leaves the image
        // unmirrored.
        switch (mirrorState) {
            case 1: {
                canvas.scale(-1f, 1f, px0, py0);
                break;
            }
            case 2: {
                canvas.scale(1f, -1f, px0, py0);
                break;
            }
            case 3: {
                canvas.scale(-1f, -1f, px0, py0);
                break;
            }
        }

        paint.setAlpha(alpha);
        Objects.requireNonNull(b);
        // A null source rect stretches the whole bitmap into drawRect; restore then drops the
        // rotation and mirroring.
        canvas.drawBitmap(b, null, drawRect, paint);
        canvas.restore();
    }

    @NonNull
    @Override
    public String toString() {
        // Appends the fields in the same order that loadFromStrings reads them from index 28 to
        // 35.
        return super.toString() + "\n" + bitmapId + "\n" + overlayId + "\n" + color + "\n" + blur + "\n" + offset + "\n" + inverted + "\n" + filterType + "\n" + mask;
    }
}
