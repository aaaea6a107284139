package app.reservation.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class SpinnerTouchListener3 implements View.OnTouchListener {
    public final ReservationDetailActivity activity;
    public final Spinner spinner;
    public final HintSpinnerAdapter adapter;

    public SpinnerTouchListener3(ReservationDetailActivity reservationDetailActivity, Spinner spinner, HintSpinnerAdapter hintSpinnerAdapter) {
        this.activity = reservationDetailActivity;
        this.spinner = spinner;
        this.adapter = hintSpinnerAdapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ReservationDetailActivity reservationDetailActivity = this.activity;
        int selectedItemPosition = this.spinner.getSelectedItemPosition();
        // Position 0 is the hint entry, so nothing has been chosen yet.
        if (selectedItemPosition == 0) {
            // Toast duration 0 is LENGTH_SHORT.
            Toast.makeText(view.getContext(), reservationDetailActivity.getString(R.string.reservation_find_cleaner_enter_time), Toast.LENGTH_SHORT).show();
            return true;
        }
        view.performClick();
        return false;
    }
}
