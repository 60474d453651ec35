package app.path;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.List;

import app.editor.GradientSpec;
import app.editor2.AppUtils;
import app.editor2.StickerConfig;
import app.editor2.StickerRenderer;

/**
 * Text box fixed by two opposite corner points and a rotation, like RectangleShape. The lines of
 * config fill the box, one row each; letters are painted with the fill colour or gradient and
 * outlined with the stroke colour, outlineSize (0–10) setting the outline width. Type code 9.
 */
public final class TextPath extends EditablePath {
    public StickerConfig config;
    /** Extra factor on the size the lines get from the box. */
    public float textScale = 1f;
    /** Style bits: 1 italic, 2 bold. */
    public int textStyle;
    /** Outline width, 0 (none) to 10. */
    public int outlineSize = 3;
    /** The unrotated text box, from the two corner points. */
    public final RectF textRect = new RectF();
    /** Attached text (a caption of primaryPath) that is refitted to its owner's box. */
    public boolean fitToBox;
    /** Frames the box while the text is typed. */
    public boolean isEditing;

    private final PointF[] unitPoints = new PointF[]{
            new PointF(0f, 0f), new PointF(1f, 0f), new PointF(1f, 1f), new PointF(0f, 1f)};
    private final RectF pixelRect = new RectF();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextPath(Context context) {
        super(9);
        config = new StickerConfig(context);
        if (context != null) config.typeface = StickerRenderer.loadFont(context, config.fontName);
        config.lines = new String[]{""};
        fillColor = Color.BLACK;
        strokeColor = Color.WHITE;
        pointCache = new PointF[]{new PointF(), new PointF(), new PointF(), new PointF()};
    }

    /** The two corners of the box; later entries are ignored. */
    @Override
    public void onPointsChanged(PointF... points) {
        pointList.add(points[0]);
        pointList.add(points[1]);
        EditablePath.rebuildPath(this, false, 7);
        refreshBounds();
    }

    /** The rotated box, so selection and hit tests treat the text as its rectangle. */
    @Override
    public void buildPath(Path targetPath, boolean reset, boolean forward) {
        PointF[] cache = pointCache;
        float centerX = (pointList.get(1).x + pointList.get(0).x) / 2f;
        float centerY = (pointList.get(1).y + pointList.get(0).y) / 2f;
        boundsOfEnds(textRect);
        for (int i = 0; i < 4; i++) {
            cache[i].x = textRect.left + unitPoints[i].x * textRect.width();
            cache[i].y = textRect.top + unitPoints[i].y * textRect.height();
            AppUtils.rotatePoint(cache[i], centerX, centerY, rotation);
        }
        if (reset) {
            targetPath.reset();
            PointF start = forward ? cache[0] : cache[3];
            targetPath.moveTo(start.x, start.y);
        }
        if (forward) {
            targetPath.lineTo(cache[1].x, cache[1].y);
            targetPath.lineTo(cache[2].x, cache[2].y);
            targetPath.lineTo(cache[3].x, cache[3].y);
        } else {
            targetPath.lineTo(cache[2].x, cache[2].y);
            targetPath.lineTo(cache[1].x, cache[1].y);
            targetPath.lineTo(cache[0].x, cache[0].y);
        }
        targetPath.close();
        closed = true;
    }

    @Override
    public EditablePath createCopy(boolean deep) {
        TextPath copy = new TextPath(config.context);
        copyPointsTo(copy, deep);
        copyStyleTo(copy);
        copy.textStyle = textStyle;
        copy.outlineSize = outlineSize;
        copy.fitToBox = fitToBox;
        EditablePath.rebuildPath(copy, false, 7);
        return copy;
    }

    /**
     * Each line gets an equal share of the box height; the size shrinks so the widest line fits
     * the box width. The lines are turned with the box about its centre.
     */
    @Override
    public void drawShape(Canvas canvas, RectF dstRectF) {
        String[] lines = config.lines;
        final float minDim = Math.min(dstRectF.width(), dstRectF.height());
        boundsOfEnds(textRect);
        pixelRect.set(dstRectF.left + textRect.left * minDim, dstRectF.top + textRect.top * minDim,
                dstRectF.left + textRect.right * minDim, dstRectF.top + textRect.bottom * minDim);
        float padX = config.paddingX * pixelRect.width() / 100f;
        float padY = config.paddingY * pixelRect.height() / 100f;
        float boxWidth = pixelRect.width() - 2 * padX;
        float boxHeight = pixelRect.height() - 2 * padY;
        canvas.save();
        canvas.rotate(-AppUtils.radiansToDegrees(rotation), pixelRect.centerX(), pixelRect.centerY());
        if (isEditing) {
            textPaint.setShader(null);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(1f);
            textPaint.setColor(0xFF888888);
            canvas.drawRect(pixelRect, textPaint);
        }
        int count = lines.length;
        if (count > 0 && boxWidth > 0 && boxHeight > 0) {
            int style = ((textStyle & 2) != 0 ? Typeface.BOLD : 0) | ((textStyle & 1) != 0 ? Typeface.ITALIC : 0);
            textPaint.setTypeface(Typeface.create(config.typeface, style));
            textPaint.setTextAlign(config.alignment);
            float lineHeight = boxHeight / count;
            float size = lineHeight * 0.8f * textScale;
            textPaint.setTextSize(size);
            float widest = 0f;
            for (String line : lines) widest = Math.max(widest, textPaint.measureText(line));
            if (widest > boxWidth) {
                size *= boxWidth / widest;
                textPaint.setTextSize(size);
            }
            float x;
            switch (config.alignment) {
                case CENTER:
                    x = pixelRect.centerX();
                    break;
                case RIGHT:
                    x = pixelRect.right - padX;
                    break;
                default:
                    x = pixelRect.left + padX;
                    break;
            }
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Each line is centred vertically in its row.
            float baselineOffset = lineHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            float outline = size * outlineSize * 0.03f;
            for (int i = 0; i < count; i++) {
                float y = pixelRect.top + padY + lineHeight * i + baselineOffset;
                if (outlineSize > 0) {
                    applyStyle(strokeStyle, strokeColor, dstRectF);
                    textPaint.setStyle(Paint.Style.STROKE);
                    textPaint.setStrokeWidth(outline);
                    textPaint.setStrokeJoin(Paint.Join.ROUND);
                    canvas.drawText(lines[i], x, y, textPaint);
                }
                applyStyle(fillStyle, fillColor, dstRectF);
                textPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(lines[i], x, y, textPaint);
            }
            textPaint.setShader(null);
        }
        canvas.restore();
    }

    private void applyStyle(GradientSpec style, int color, RectF dstRectF) {
        if (style == null) {
            textPaint.setShader(null);
            textPaint.setColor(color);
            textPaint.setAlpha((int) ((Color.alpha(color) / 255f) * alpha));
        } else {
            style.applyTransform(dstRectF, getChildBounds(), boundingBox.centerX(), boundingBox.centerY(), rotation);
            textPaint.setColor(0xFF000000);
            textPaint.setAlpha(alpha);
            textPaint.setShader(style.shader);
        }
    }

    /** Reads the text fields written after the common ones by toString. */
    @Override
    public void loadFromStrings(List<String> parts) {
        super.loadFromStrings(parts);
        if (parts.size() > 28) {
            config.parse(parts.get(28));
        }
        if (parts.size() > 32) {
            textStyle = Integer.parseInt(parts.get(29));
            outlineSize = Integer.parseInt(parts.get(30));
            fitToBox = Boolean.parseBoolean(parts.get(31));
            textScale = Float.parseFloat(parts.get(32));
        }
    }

    @Override
    public String toString() {
        return super.toString() + "\n" + config + "\n" + textStyle + "\n" + outlineSize + "\n" + fitToBox + "\n" + textScale;
    }
}
