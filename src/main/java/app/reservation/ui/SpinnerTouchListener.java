/*
 * Touch guard for a view that depends on a reason spinner. While that spinner is on its hint row,
 * the touch is consumed and a validation toast shows. Otherwise the view's click is performed and
 * the touch is passed on.
 */
package app.reservation.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class SpinnerTouchListener implements View.OnTouchListener {
    public final ReservationDetailActivity activity;
    public final HintSpinnerAdapter adapter;
    public final Spinner spinner;

    public SpinnerTouchListener(ReservationDetailActivity activity, Spinner spinner, HintSpinnerAdapter adapter) {
        this.activity = activity;
        this.spinner = spinner;
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consumed = false;
        activity.getClass();
        // The check reads the stored spinner, which may differ from the view that was touched.
        int selectedPosition = this.spinner.getSelectedItemPosition();
        this.adapter.getClass();
        // Returning true consumes the touch, so the view does not open.
        if (selectedPosition == 0) {
            Toast.makeText(view.getContext(), activity.getString(R.string.validationReason), Toast.LENGTH_SHORT).show();
            consumed = true;
        } else {
            // The event action is not checked, so performClick runs for every touch event that
            // reaches here while a real item is selected.
            view.performClick();
        }
        return consumed;
    }
}
