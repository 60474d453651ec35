// Stand-in for ML Kit's Face (com.google.mlkit:face-detection): a detected face's box, roll and landmarks.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

public class Face {
    private final Rect boundingBox;
    private final float headEulerAngleZ;
    private final SparseArray<FaceLandmark> landmarks;

    Face(Rect boundingBox, float headEulerAngleZ, SparseArray<FaceLandmark> landmarks) {
        this.boundingBox = boundingBox;
        this.headEulerAngleZ = headEulerAngleZ;
        this.landmarks = landmarks;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** Degrees; positive when the face is turned counter-clockwise in the image. */
    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }

    /** Null when the landmark was not found or landmarks were not asked for (LANDMARK_MODE_NONE). */
    public FaceLandmark getLandmark(int landmarkType) {
        return landmarks.get(landmarkType);
    }
}
