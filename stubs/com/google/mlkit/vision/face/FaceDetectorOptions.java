// Stand-in for ML Kit's FaceDetectorOptions (com.google.mlkit:face-detection); defaults as in the SDK.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int LANDMARK_MODE_NONE = 1;
    public static final int LANDMARK_MODE_ALL = 2;

    final float minFaceSize;
    final int landmarkMode;

    private FaceDetectorOptions(float minFaceSize, int landmarkMode) {
        this.minFaceSize = minFaceSize;
        this.landmarkMode = landmarkMode;
    }

    public static class Builder {
        private float minFaceSize = 0.1f;
        private int landmarkMode = LANDMARK_MODE_NONE;

        /** The smallest face to look for, as the head's width over the image's width. */
        public Builder setMinFaceSize(float minFaceSize) {
            this.minFaceSize = minFaceSize;
            return this;
        }

        public Builder setLandmarkMode(int landmarkMode) {
            this.landmarkMode = landmarkMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(minFaceSize, landmarkMode);
        }
    }
}
