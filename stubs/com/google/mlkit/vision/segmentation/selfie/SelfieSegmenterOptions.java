// Stand-in for ML Kit's SelfieSegmenterOptions (com.google.mlkit:segmentation-selfie).
package com.google.mlkit.vision.segmentation.selfie;

/**
 * Nothing can read the stored mode, so it has no effect here; ML Kit's stream mode smooths masks
 * across frames.
 */
public class SelfieSegmenterOptions {
    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    private final int detectorMode;

    private SelfieSegmenterOptions(int detectorMode) {
        this.detectorMode = detectorMode;
    }

    public static class Builder {
        private int detectorMode = STREAM_MODE;

        public Builder setDetectorMode(int mode) {
            detectorMode = mode;
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions(detectorMode);
        }
    }
}
