// Stand-in for ML Kit's FaceDetector (com.google.mlkit:face-detection): faces are skin-tone regions of the input.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.ForegroundModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A face is a connected region of skin-tone pixels (YCbCr skin range) that is face-shaped: wide
 * enough for the options' minimum face size, not too thin or too long (a neck below is cut off), and
 * mostly filled with skin. The eyes are the darker non-skin spots in the upper half of the box, one
 * per side; the roll angle comes from them, and the other landmarks are placed from the eyes by
 * usual face proportions. The answer is computed when process is called; the task's listeners run on
 * the main thread, as with the SDK.
 */
public class FaceDetector {
    private static final int GRID = 320;
    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        try {
            return Tasks.forResult(detect(ForegroundModel.upright(image)));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    public void close() {
    }

    private List<Face> detect(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int step = Math.max(1, (Math.max(w, h) + GRID - 1) / GRID);
        int gw = w / step, gh = h / step;
        List<Face> faces = new ArrayList<>();
        if (gw == 0 || gh == 0) return faces;

        // Sample the image on a grid of at most GRID x GRID cells.
        boolean[] skin = new boolean[gw * gh];
        float[] luma = new float[gw * gh];
        int[] row = new int[w];
        for (int gy = 0; gy < gh; gy++) {
            bitmap.getPixels(row, 0, w, 0, gy * step + step / 2, w, 1);
            for (int gx = 0; gx < gw; gx++) {
                int c = row[gx * step + step / 2];
                int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                float y = 0.299f * r + 0.587f * g + 0.114f * b;
                float cb = 128f - 0.168736f * r - 0.331264f * g + 0.5f * b;
                float cr = 128f + 0.5f * r - 0.418688f * g - 0.081312f * b;
                int i = gy * gw + gx;
                luma[i] = y;
                skin[i] = (c >>> 24) >= 128 && y > 40f && cb >= 77f && cb <= 127f && cr >= 133f && cr <= 173f;
            }
        }

        // Connected skin regions (8-way).
        int[] label = new int[gw * gh];
        java.util.Arrays.fill(label, -1);
        int[] queue = new int[gw * gh];
        int minCells = Math.max(4, gw * gh / 400);
        int next = 0;
        for (int start = 0; start < gw * gh; start++) {
            if (!skin[start] || label[start] >= 0) continue;
            int head = 0, tail = 0, size = 0;
            int left = gw, top = gh, right = -1, bottom = -1;
            queue[tail++] = start;
            label[start] = next;
            while (head < tail) {
                int i = queue[head++];
                int x = i % gw, y = i / gw;
                size++;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int xx = x + dx, yy = y + dy;
                        if (xx < 0 || yy < 0 || xx >= gw || yy >= gh) continue;
                        int j = yy * gw + xx;
                        if (skin[j] && label[j] < 0) {
                            label[j] = next;
                            queue[tail++] = j;
                        }
                    }
                }
            }
            if (size >= minCells) {
                Face face = toFace(next, left, top, right + 1, bottom + 1, label, luma, gw, step, w, h);
                if (face != null) faces.add(face);
            }
            next++;
        }
        faces.sort((a, b) -> area(b.getBoundingBox()) - area(a.getBoundingBox()));
        return faces;
    }

    private Face toFace(int id, int left, int top, int right, int bottom, int[] label, float[] luma,
            int gw, int step, int w, int h) {
        int bw = right - left, bh = bottom - top;
        if (bh > 1.35f * bw) bh = Math.round(1.35f * bw); // the neck below the chin
        if (bw * step < options.minFaceSize * w) return null;
        float aspect = bw / (float) bh;
        if (aspect < 0.5f || aspect > 1.6f) return null;
        int count = 0;
        float skinLuma = 0f;
        for (int y = top; y < top + bh; y++) {
            for (int x = left; x < right; x++) {
                if (label[y * gw + x] == id) {
                    count++;
                    skinLuma += luma[y * gw + x];
                }
            }
        }
        if (count < 0.4f * bw * bh) return null;
        skinLuma /= count;

        // The eyes: darker non-skin cells in the band from 20% to 55% of the height, per half.
        float[] rightEye = darkCentroid(id, left, left + bw / 2, top + bh / 5, top + bh * 55 / 100, label, luma, gw, skinLuma);
        float[] leftEye = darkCentroid(id, left + bw / 2, right, top + bh / 5, top + bh * 55 / 100, label, luma, gw, skinLuma);
        float angleZ = 0f;
        if (rightEye == null || leftEye == null) {
            rightEye = new float[]{left + 0.3f * bw, top + 0.4f * bh};
            leftEye = new float[]{left + 0.7f * bw, top + 0.4f * bh};
        } else {
            angleZ = (float) -Math.toDegrees(Math.atan2(leftEye[1] - rightEye[1], leftEye[0] - rightEye[0]));
        }
        Rect box = new Rect(left * step, top * step, Math.min(w, right * step), Math.min(h, (top + bh) * step));

        SparseArray<FaceLandmark> landmarks = new SparseArray<>();
        if (options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL) {
            float rx = rightEye[0] * step, ry = rightEye[1] * step, lx = leftEye[0] * step, ly = leftEye[1] * step;
            float mx = (rx + lx) / 2f, my = (ry + ly) / 2f;
            float d = (float) Math.hypot(lx - rx, ly - ry);
            float ux = (lx - rx) / d, uy = (ly - ry) / d; // towards the subject's left
            float nx = -uy, ny = ux;                      // down the face
            put(landmarks, FaceLandmark.LEFT_EYE, lx, ly);
            put(landmarks, FaceLandmark.RIGHT_EYE, rx, ry);
            put(landmarks, FaceLandmark.NOSE_BASE, mx + nx * 0.75f * d, my + ny * 0.75f * d);
            put(landmarks, FaceLandmark.MOUTH_LEFT, mx + nx * 1.1f * d + ux * 0.4f * d, my + ny * 1.1f * d + uy * 0.4f * d);
            put(landmarks, FaceLandmark.MOUTH_RIGHT, mx + nx * 1.1f * d - ux * 0.4f * d, my + ny * 1.1f * d - uy * 0.4f * d);
            put(landmarks, FaceLandmark.MOUTH_BOTTOM, mx + nx * 1.3f * d, my + ny * 1.3f * d);
            put(landmarks, FaceLandmark.LEFT_CHEEK, mx + nx * 0.6f * d + ux * 0.75f * d, my + ny * 0.6f * d + uy * 0.75f * d);
            put(landmarks, FaceLandmark.RIGHT_CHEEK, mx + nx * 0.6f * d - ux * 0.75f * d, my + ny * 0.6f * d - uy * 0.75f * d);
            put(landmarks, FaceLandmark.LEFT_EAR, mx + nx * 0.3f * d + ux * 1.3f * d, my + ny * 0.3f * d + uy * 1.3f * d);
            put(landmarks, FaceLandmark.RIGHT_EAR, mx + nx * 0.3f * d - ux * 1.3f * d, my + ny * 0.3f * d - uy * 1.3f * d);
        }
        return new Face(box, angleZ, landmarks);
    }

    /** Centroid (in grid cells, cell centres) of the cells darker than the skin, inside this face's skin on their row. */
    private static float[] darkCentroid(int id, int x0, int x1, int y0, int y1, int[] label, float[] luma, int gw,
            float skinLuma) {
        float sx = 0f, sy = 0f;
        int n = 0;
        for (int y = y0; y < y1; y++) {
            // Only cells enclosed by this face's skin on the row count (not hair or background).
            int first = -1, last = -1;
            for (int x = 0; x < gw; x++) {
                if (label[y * gw + x] == id) {
                    if (first < 0) first = x;
                    last = x;
                }
            }
            for (int x = Math.max(x0, first + 1); x < Math.min(x1, last); x++) {
                int i = y * gw + x;
                if (label[i] != id && luma[i] < 0.8f * skinLuma) {
                    sx += x + 0.5f;
                    sy += y + 0.5f;
                    n++;
                }
            }
        }
        return n == 0 ? null : new float[]{sx / n, sy / n};
    }

    private static void put(SparseArray<FaceLandmark> landmarks, int type, float x, float y) {
        landmarks.put(type, new FaceLandmark(type, new PointF(x, y)));
    }

    private static int area(Rect r) {
        return r.width() * r.height();
    }
}
