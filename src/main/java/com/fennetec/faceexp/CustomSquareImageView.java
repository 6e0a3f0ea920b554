/*
 * An AppCompatImageView kept square by its width. Super measures normally first, then the measured
 * size is replaced.
 */
package com.fennetec.faceexp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomSquareImageView extends AppCompatImageView {
    public CustomSquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Uses the width for both dimensions to keep the view square
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}
