// Stand-in for the models behind ML Kit's subject and selfie segmentation: the foreground is found from the pixels.
package com.google.mlkit.vision.common.internal;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The background is the colour of the image border: pixels close to that colour (or transparent) and
 * connected to the border are background, the rest is foreground. Each pixel gets a confidence:
 * foreground from 0.6 (like the border colour but enclosed) up to 1.0 (far from it), background from
 * 0.0 up to 0.4. Connected foreground regions are the subjects; specks under 1% of the image are
 * dropped to the background.
 */
public final class ForegroundModel {
    public final int width;
    public final int height;
    /** The upright input, ARGB, row by row. */
    public final int[] pixels;
    /** Per pixel, 0..1; above 0.5 is foreground. */
    public final float[] confidence;
    /** Per pixel, the subject index (0 = largest) or -1 for background. */
    public final int[] subjectOf;
    /** Per subject: {left, top, right (exclusive), bottom (exclusive)}, largest subject first. */
    public final List<int[]> subjectBoxes = new ArrayList<>();

    private ForegroundModel(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int n = width * height;
        pixels = new int[n];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        confidence = new float[n];
        subjectOf = new int[n];
        if (n > 0) compute();
    }

    /** The input turned upright (by its rotation), then modelled. */
    public static ForegroundModel of(InputImage image) {
        return new ForegroundModel(upright(image));
    }

    public static Bitmap upright(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap.isRecycled()) throw new IllegalStateException("The input bitmap is recycled.");
        if (image.getRotationDegrees() == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(image.getRotationDegrees());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void compute() {
        int n = width * height;
        // 1. The background colour: the per-channel median of the opaque border pixels.
        int[] border = borderIndices();
        int[][] channel = new int[3][256];
        int opaqueBorder = 0;
        for (int i : border) {
            int c = pixels[i];
            if ((c >>> 24) < 128) continue;
            channel[0][(c >> 16) & 255]++;
            channel[1][(c >> 8) & 255]++;
            channel[2][c & 255]++;
            opaqueBorder++;
        }
        int bgR = median(channel[0], opaqueBorder);
        int bgG = median(channel[1], opaqueBorder);
        int bgB = median(channel[2], opaqueBorder);

        // 2. The distance of every pixel to it; the threshold grows with the border's own spread.
        float[] distance = new float[n];
        for (int i = 0; i < n; i++) {
            int c = pixels[i];
            if ((c >>> 24) < 128) {
                distance[i] = -1f; // transparent: background whatever its colour
                continue;
            }
            int dr = ((c >> 16) & 255) - bgR, dg = ((c >> 8) & 255) - bgG, db = (c & 255) - bgB;
            // With a fully transparent border, every opaque pixel stands out from it.
            distance[i] = opaqueBorder == 0 ? 255f : (float) Math.sqrt(dr * dr + dg * dg + db * db);
        }
        double spread = 0;
        for (int i : border) if (distance[i] >= 0) spread += distance[i];
        spread = opaqueBorder > 0 ? spread / opaqueBorder : 0;
        float threshold = (float) Math.max(32.0, Math.min(128.0, 2.0 * spread + 24.0));

        // 3. Background: the near-border-colour pixels connected (4-way) to the border.
        boolean[] background = new boolean[n];
        int[] queue = new int[n];
        int head = 0, tail = 0;
        for (int i : border) {
            if (!background[i] && distance[i] < threshold) {
                background[i] = true;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int i = queue[head++];
            int x = i % width, y = i / width;
            if (x > 0) tail = visit(i - 1, background, distance, threshold, queue, tail);
            if (x < width - 1) tail = visit(i + 1, background, distance, threshold, queue, tail);
            if (y > 0) tail = visit(i - width, background, distance, threshold, queue, tail);
            if (y < height - 1) tail = visit(i + width, background, distance, threshold, queue, tail);
        }
        for (int i = 0; i < n; i++) {
            float d = Math.max(0f, distance[i]);
            confidence[i] = background[i]
                    ? 0.4f * Math.min(1f, d / threshold)
                    : 0.6f + 0.4f * Math.min(1f, Math.max(0f, (d - threshold) / threshold));
        }

        // 4. Subjects: the 8-connected foreground regions, largest first; specks go to the background.
        int[] label = new int[n];
        java.util.Arrays.fill(label, -1);
        List<int[]> regions = new ArrayList<>(); // {size, left, top, right, bottom, label}
        int next = 0;
        for (int start = 0; start < n; start++) {
            if (background[start] || label[start] >= 0) continue;
            int size = 0, left = width, top = height, right = -1, bottom = -1;
            head = 0;
            tail = 0;
            queue[tail++] = start;
            label[start] = next;
            while (head < tail) {
                int i = queue[head++];
                int x = i % width, y = i / width;
                size++;
                if (x < left) left = x;
                if (x > right) right = x;
                if (y < top) top = y;
                if (y > bottom) bottom = y;
                for (int dy = -1; dy <= 1; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= height) continue;
                    for (int dx = -1; dx <= 1; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) continue;
                        int j = yy * width + xx;
                        if (!background[j] && label[j] < 0) {
                            label[j] = next;
                            queue[tail++] = j;
                        }
                    }
                }
            }
            regions.add(new int[]{size, left, top, right + 1, bottom + 1, next});
            next++;
        }
        regions.sort((a, b) -> b[0] - a[0]);
        int minSize = Math.max(1, n / 100);
        int[] subjectOfLabel = new int[next];
        java.util.Arrays.fill(subjectOfLabel, -1);
        for (int[] r : regions) {
            if (r[0] < minSize) continue;
            subjectOfLabel[r[5]] = subjectBoxes.size();
            subjectBoxes.add(new int[]{r[1], r[2], r[3], r[4]});
        }
        for (int i = 0; i < n; i++) {
            subjectOf[i] = label[i] >= 0 ? subjectOfLabel[label[i]] : -1;
            if (label[i] >= 0 && subjectOf[i] < 0) confidence[i] = 0.4f;
        }
    }

    private int visit(int j, boolean[] background, float[] distance, float threshold, int[] queue, int tail) {
        if (!background[j] && distance[j] < threshold) {
            background[j] = true;
            queue[tail++] = j;
        }
        return tail;
    }

    private int[] borderIndices() {
        List<Integer> list = new ArrayList<>();
        for (int x = 0; x < width; x++) {
            list.add(x);
            if (height > 1) list.add((height - 1) * width + x);
        }
        for (int y = 1; y < height - 1; y++) {
            list.add(y * width);
            if (width > 1) list.add(y * width + width - 1);
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) result[i] = list.get(i);
        return result;
    }

    private static int median(int[] histogram, int count) {
        int seen = 0;
        for (int v = 0; v < 256; v++) {
            seen += histogram[v];
            if (seen * 2 >= count && count > 0) return v;
        }
        return 0;
    }
}
