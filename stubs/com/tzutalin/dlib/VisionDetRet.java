// Stand-in for the dlib Android face-landmark library (com.tzutalin.dlib): one detected face, its
// box in bitmap pixels and its 68 landmarks.
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

public final class VisionDetRet {
    private final String label;
    private final float confidence;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final ArrayList<Point> landmarks;

    public VisionDetRet(String label, float confidence, int left, int top, int right, int bottom,
            ArrayList<Point> landmarks) {
        this.label = label;
        this.confidence = confidence;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.landmarks = landmarks;
    }

    public String getLabel() {
        return label;
    }

    public float getConfidence() {
        return confidence;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    // The list itself, not a copy: callers may move its points in place.
    public ArrayList<Point> getFaceLandmarks() {
        return landmarks;
    }
}
