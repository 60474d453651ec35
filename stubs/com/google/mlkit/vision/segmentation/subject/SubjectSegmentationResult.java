// Stand-in for ML Kit's SubjectSegmentationResult (play-services-mlkit-subject-segmentation).
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;
import java.util.List;

public class SubjectSegmentationResult {
    private final Bitmap foregroundBitmap;
    private final FloatBuffer foregroundConfidenceMask;
    private final List<Subject> subjects;

    SubjectSegmentationResult(Bitmap foregroundBitmap, FloatBuffer foregroundConfidenceMask, List<Subject> subjects) {
        this.foregroundBitmap = foregroundBitmap;
        this.foregroundConfidenceMask = foregroundConfidenceMask;
        this.subjects = subjects;
    }

    /** The input with its background made transparent; null unless enabled in the options. */
    public Bitmap getForegroundBitmap() {
        return foregroundBitmap;
    }

    /** One confidence (0..1) per input pixel, row by row; null unless enabled in the options. */
    public FloatBuffer getForegroundConfidenceMask() {
        return foregroundConfidenceMask;
    }

    /** Empty unless multiple subjects are enabled in the options. */
    public List<Subject> getSubjects() {
        return subjects;
    }
}
