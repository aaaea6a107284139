package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

/**
 * Passes touches outside the dialog's content view on to the dialog.
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    @NonNull public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    /**
     * Padding offsets the content view's position. Touch slop is read once, from the dialog's
     * context.
     */
    public OutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect padding) {
        this.dialog = dialog;
        left = padding.left;
        top = padding.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
        View view = v.findViewById(android.R.id.content);
        // Content area, shifted by the padding
        RectF dialogRect = new RectF(
                left + view.getLeft(),
                top + view.getTop(),
                left + view.getLeft() + view.getWidth(),
                top + view.getTop() + view.getHeight());
        // The event's coordinates are relative to v, so the check is made against the content
        // bounds shifted by the padding.
        boolean insideContent = dialogRect.contains(event.getX(), event.getY());

        if (insideContent) {
            // Returning false leaves touches inside the content to normal view handling.
            return false;
        } else {
            // Copy the event so it can be changed before passing it on
            MotionEvent underlyingEvent = MotionEvent.obtain(event);
            // From P on, this ACTION_UP conversion is the only change; other actions pass through
            // as they are.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release outside the content is reported as ACTION_OUTSIDE
                underlyingEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            // Before P, a dialog closes only on an out-of-bounds ACTION_DOWN. This overrides the
            // ACTION_OUTSIDE set above. With a slop of 16 the point becomes (-17, -17), just past
            // the slop.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Move the event out of bounds so the dialog sees it as an outside touch
                underlyingEvent.setAction(MotionEvent.ACTION_DOWN);
                underlyingEvent.setLocation(-touchSlop-1, -touchSlop-1);
            }
            // Called for every outside touch, whatever its action.
            v.performClick();
            // Let the dialog handle the outside touch
            return dialog.onTouchEvent(underlyingEvent);
        }
    }
}
