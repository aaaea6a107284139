/*
 * Guards a view's touches on the reservation detail screen. While the given spinner still sits on
 * its hint entry, each touch event is swallowed and a toast asks for a time; once something is
 * selected, the touch goes through.
 */
package app.reservation.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class SelectionRequiredTouchListener implements View.OnTouchListener {
    public final ReservationDetailActivity activity;
    public final Spinner spinner;
    public final HintSpinnerAdapter cleanerSelector;

    public SelectionRequiredTouchListener(
            ReservationDetailActivity activity,
            Spinner spinner,
            HintSpinnerAdapter cleanerSelector) {
        this.activity = activity;
        this.spinner = spinner;
        this.cleanerSelector = cleanerSelector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int position = spinner.getSelectedItemPosition();
        // Position 0 is the hint entry, so nothing has been chosen yet
        if (position == 0) {
            ReservationToastHelper.showToast(
                    activity,
                    R.string.reservation_find_cleaner_enter_time,
                    activity, Toast.LENGTH_SHORT);
            // Returning true consumes the event, so the touched view never sees it.
            return true;
        }

        // performClick runs for every touch event that reaches here, not only on release, and
        // returning false still lets the view handle the event.
        view.performClick();
        return false;
    }

}
