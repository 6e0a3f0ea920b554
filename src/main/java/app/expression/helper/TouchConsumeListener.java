/*
 * Swallows every touch by returning true, so the view's own touch handling never runs.
 */
package app.expression.helper;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumeListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return true;
    }
}
