/*
 * Blocks opening one spinner until another spinner has a choice: the touch listener reads the
 * watched spinner's selected position, toasts a prompt and consumes the touch while it is 0, and
 * otherwise passes the touch on.
 */
package app.reservation.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class CleanerTimeTouchGuard implements View.OnTouchListener {
    public final ReservationDetailActivity activity;
    public final Spinner spinner;
    public final HintSpinnerAdapter adapter;

    public CleanerTimeTouchGuard(ReservationDetailActivity activity, Spinner spinner, HintSpinnerAdapter adapter) {
        this.activity = activity;
        this.spinner = spinner;
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int selectedItemPosition = this.spinner.getSelectedItemPosition();
        // Position 0 is the hint entry, so nothing has been chosen yet.
        if (selectedItemPosition == 0) {
            Toast.makeText(view.getContext(), activity.getString(R.string.reservation_find_cleaner_enter_time), Toast.LENGTH_SHORT).show();
            // Returning true consumes the touch, so the guarded spinner does not open its list.
            return true;
        }
        view.performClick();
        // Returning false leaves the touch to the spinner's own handling, so it opens as usual.
        return false;
    }
}
