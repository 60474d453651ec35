// Stand-in for ML Kit's SubjectSegmentation (play-services-mlkit-subject-segmentation): subjects found from the pixels.
package com.google.mlkit.vision.segmentation.subject;

public final class SubjectSegmentation {
    private SubjectSegmentation() {
    }

    public static SubjectSegmenter getClient(SubjectSegmenterOptions options) {
        return new SubjectSegmenter(options);
    }
}
