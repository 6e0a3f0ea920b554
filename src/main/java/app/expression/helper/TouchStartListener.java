/*
 * Clears the activity's selection when a touch starts, without consuming any event.
 */
package app.expression.helper;

import android.view.MotionEvent;
import android.view.View;

import com.fennetec.faceexp.PoutylipsActivity;

public final class TouchStartListener implements View.OnTouchListener {
    public final PoutylipsActivity activity;

    public TouchStartListener(final PoutylipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View arg0, final MotionEvent event) {
        final int action = event.getAction();
        // Only ACTION_DOWN acts. Both paths return false, which leaves the event to the view's own
        // handling.
        if (action != MotionEvent.ACTION_DOWN) return false;
        activity.clearSelection();
        return false;
    }
}
