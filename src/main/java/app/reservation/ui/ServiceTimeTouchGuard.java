/*
 * Guards touches on a view. While the spinner still shows its hint entry, the touch is consumed
 * and a toast asks for a time. Otherwise the view's click is performed and the touch passes on.
 */
package app.reservation.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class ServiceTimeTouchGuard implements View.OnTouchListener {
    public final ReservationDetailActivity activity;
    public final Spinner spinner;
    public final HintSpinnerAdapter spinnerSelection;

    public ServiceTimeTouchGuard(ReservationDetailActivity activity, Spinner spinner,
                       HintSpinnerAdapter spinnerSelection) {
        this.activity = activity;
        this.spinner = spinner;
        this.spinnerSelection = spinnerSelection;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Nothing checks the event's action, so this runs for each event of a gesture: down, move
        // and up alike.
        int message;
        boolean consumed;
        selection: {
            // Position 0 is the spinner's hint entry
            int selectedIndex = this.spinner.getSelectedItemPosition();
            if (selectedIndex == 0) {
                message = R.string.reservation_find_cleaner_enter_time;
                // Returning true consumes the event, so the view's own touch handling does not
                // run.
                consumed = true;
                break selection;
            }

            view.performClick();
            // Returning false lets the view also process the same touch after performClick.
            consumed = false;
            message = 0;
        }

        if (message != 0) {
            ReservationToastHelper.showToast(this.activity, message, this.activity, Toast.LENGTH_SHORT);
        }

        return consumed;
    }
}
