/*
 * Guards the time spinner of the reschedule dialog so that touching it before a date is chosen
 * shows a toast instead of opening it.
 */
package app.reservation.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

final class TimeSpinnerTouchListener implements  View.OnTouchListener {
    /**
     * RescheduleDialogRunnable passes the date spinner here, whose position 0 is its hint entry.
     */
    private final Spinner spinner;
    private final HintSpinnerAdapter dateAdapter;
    private final ReservationDetailActivity activity;

    TimeSpinnerTouchListener(ReservationDetailActivity activity, Spinner spinner, HintSpinnerAdapter dateAdapter) {
        this.activity = activity;
        this.spinner = spinner;
        this.dateAdapter = dateAdapter;
    }


    public  boolean onTouch(View view, MotionEvent motionEvent) {
        // Throws NullPointerException early if activity is null.
        activity.getClass();

        boolean consumed = false;


        // The time spinner stays closed until a date has been picked
        if (this.spinner.getSelectedItemPosition() == 0) {
            ReservationToastHelper.showToast(activity, R.string.reservation_find_cleaner_enter_time, activity, Toast.LENGTH_SHORT);


            // Returning true consumes the touch, so the time spinner does not open.
            consumed = true;


        }else{
            // Once a date is chosen, performClick is called and false is returned, so the spinner
            // handles the touch as usual.
            view.performClick();
        }

        return  consumed;
    }
}
