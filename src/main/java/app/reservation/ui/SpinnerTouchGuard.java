/*
 * Touch listener that gates a dependent spinner on another spinner's selection, reading only that
 * spinner's selected position.
 */
package app.reservation.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class SpinnerTouchGuard implements View.OnTouchListener
{
    public final ReservationDetailActivity activity;
    public final HintSpinnerAdapter adapter;
    public final Spinner spinner;

    public SpinnerTouchGuard(final ReservationDetailActivity activity, final Spinner spinner, final HintSpinnerAdapter adapter) {
        this.activity = activity;
        this.spinner = spinner;
        this.adapter = adapter;
    }

    // Consumes the touch and shows a hint while the first spinner is still on its placeholder.
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        activity.getClass();
        final int selectedItemPosition = this.spinner.getSelectedItemPosition();
        this.adapter.getClass();
        boolean consumed = false;
        // Returning true consumes the event, so the touched spinner does not open; for example,
        // with the first spinner at position 0 a toast appears instead.
        if (selectedItemPosition == 0) {
            Toast.makeText(view.getContext(), activity.getString(R.string.reservation_find_cleaner_enter_time), Toast.LENGTH_SHORT).show();
            consumed = true;
        }
        else {
            // Otherwise performClick runs and false is returned, so the view still handles the
            // event itself. Because onTouch sees every MotionEvent, performClick can run for each
            // event of a touch.
            view.performClick();
        }
        return consumed;
    }
}
