/*
 * Builds and shows a dialog on the reservation detail screen whose text is the stored
 * ParseException's message, with one positive button labeled by the ok string.
 */
package app.reservation.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class ErrorAlertRunnable implements Runnable {
    public final ReservationDetailActivity activity;
    public final ParseException e;

    public ErrorAlertRunnable(ReservationDetailActivity activity, ParseException e) {
        this.activity = activity;
        this.e = e;
    }

    @Override
    public void run() {

        MaterialDialog.Builder builder =
                new MaterialDialog.Builder(activity);

        builder.content(e.getMessage());
        builder.positiveText(R.string.ok);
        // No dismiss listener is set, so closing this dialog leaves the screen open.
        builder.show();
    }
}
