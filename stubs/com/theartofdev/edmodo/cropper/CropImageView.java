// Stand-in for android-image-cropper (com.theartofdev.edmodo.cropper): an ImageView showing a
// bitmap with a crop window drawn over it, which the user drags; getCropRect gives it in bitmap
// pixels.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * This stub extends ImageView, while the library's CropImageView is a FrameLayout holding its own
 * image view and crop overlay.
 */
public class CropImageView extends ImageView {
    public final CropOverlayView mCropOverlayView = new CropOverlayView(this);

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix bitmapToView = new Matrix();
    private final Matrix viewToBitmap = new Matrix();
    private final float[] touch = new float[2];
    private final RectF drawn = new RectF();
    private boolean dragging;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(3f * context.getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x88000000);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (bitmap == null) {
            mCropOverlayView.setBitmapSize(0, 0);
        } else {
            mCropOverlayView.setBitmapSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void setFixedAspectRatio(boolean fixed) {
        mCropOverlayView.setFixedAspectRatio(fixed);
    }

    public Rect getCropRect() {
        return mCropOverlayView.getCropRect();
    }

    // Bitmap pixels to view pixels: the bitmap into the drawable's bounds, the image matrix, then
    // the padding (as ImageView draws it). False when nothing is shown.
    private boolean updateMatrices() {
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap == null || drawable.getBounds().isEmpty() || mCropOverlayView.getWindow().isEmpty()) {
            return false;
        }
        Rect bounds = drawable.getBounds();
        bitmapToView.setScale(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        bitmapToView.postTranslate(bounds.left, bounds.top);
        bitmapToView.postConcat(getImageMatrix());
        bitmapToView.postTranslate(getPaddingLeft(), getPaddingTop());
        return bitmapToView.invert(viewToBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateMatrices()) {
            return;
        }
        bitmapToView.mapRect(drawn, mCropOverlayView.getWindow());
        int w = getWidth();
        int h = getHeight();
        // Shade outside the window, then its outline.
        canvas.drawRect(0, 0, w, drawn.top, shadePaint);
        canvas.drawRect(0, drawn.bottom, w, h, shadePaint);
        canvas.drawRect(0, drawn.top, drawn.left, drawn.bottom, shadePaint);
        canvas.drawRect(drawn.right, drawn.top, w, drawn.bottom, shadePaint);
        canvas.drawRect(drawn, outlinePaint);
    }

    /**
     * In this stub, dragging only moves the crop window, by the finger's travel mapped into bitmap
     * pixels; the library's view also lets the user resize the window from its edges and corners.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !updateMatrices()) {
            return super.onTouchEvent(event);
        }
        touch[0] = event.getX();
        touch[1] = event.getY();
        viewToBitmap.mapPoints(touch);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mCropOverlayView.getWindow().contains(touch[0], touch[1])) {
                    return false;
                }
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                mCropOverlayView.moveBy(touch[0] - lastX, touch[1] - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                return true;
            default:
                return dragging;
        }
        lastX = touch[0];
        lastY = touch[1];
        return true;
    }
}
