// Stand-in for com.google.android.gms.vision.face.Face (Play services vision): one detected face.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.List;

public class Face {

    public static final float UNCOMPUTED_PROBABILITY = -1.0f;

    private final PointF position;
    private final float width;
    private final float height;
    private final float eulerY;
    private final float eulerZ;
    private final List<Landmark> landmarks;
    private final float leftEyeOpenProbability;
    private final float rightEyeOpenProbability;
    private final float smilingProbability;

    /**
     * Unlike the library's Face, this stub has no tracking id (the library's getId).
     */
    public Face(PointF position, float width, float height, float eulerY, float eulerZ,
            List<Landmark> landmarks, float leftEyeOpenProbability, float rightEyeOpenProbability,
            float smilingProbability) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.eulerY = eulerY;
        this.eulerZ = eulerZ;
        this.landmarks = landmarks;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.smilingProbability = smilingProbability;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEulerY() {
        return eulerY;
    }

    public float getEulerZ() {
        return eulerZ;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }

    public float getIsLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public float getIsRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    public float getIsSmilingProbability() {
        return smilingProbability;
    }
}
