// Stand-in for android-image-cropper (com.theartofdev.edmodo.cropper): the crop window. A plain
// class that CropImageView owns and draws; the window is kept in bitmap pixels.
package com.theartofdev.edmodo.cropper;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class CropOverlayView {
    private final View owner;
    private final RectF window = new RectF();
    private int bitmapWidth;
    private int bitmapHeight;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;

    CropOverlayView(View owner) {
        this.owner = owner;
    }

    public void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = aspectRatioX;
        resetWindow();
    }

    public void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = aspectRatioY;
        resetWindow();
    }

    void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetWindow();
    }

    void setBitmapSize(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
        resetWindow();
    }

    // With a fixed ratio: the largest centred window of that ratio. Otherwise the whole bitmap.
    private void resetWindow() {
        float w = bitmapWidth;
        float h = bitmapHeight;
        if (fixedAspectRatio && w > 0 && h > 0) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (bitmapWidth - w) / 2f;
        float top = (bitmapHeight - h) / 2f;
        window.set(left, top, left + w, top + h);
        owner.invalidate();
    }

    // Moves the window by (dx, dy) bitmap pixels, keeping it inside the bitmap.
    void moveBy(float dx, float dy) {
        dx = Math.max(-window.left, Math.min(dx, bitmapWidth - window.right));
        dy = Math.max(-window.top, Math.min(dy, bitmapHeight - window.bottom));
        window.offset(dx, dy);
        owner.invalidate();
    }

    RectF getWindow() {
        return window;
    }

    Rect getCropRect() {
        Rect rect = new Rect(Math.round(window.left), Math.round(window.top),
                Math.round(window.right), Math.round(window.bottom));
        rect.intersect(0, 0, bitmapWidth, bitmapHeight);
        return rect;
    }
}
