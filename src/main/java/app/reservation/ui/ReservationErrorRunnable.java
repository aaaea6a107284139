package app.reservation.ui;

import app.reservation.ui.AppDialog;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

/**
 * Shows a server error on the reservation detail screen. Dismissal is handed to
 * ReservationExitListener, which the invitation variant lacks. The exception must be non-null.
 */
public final class ReservationErrorRunnable implements Runnable {
    public final ReservationDetailActivity activity;
    public final ParseException exception;

    public ReservationErrorRunnable(ReservationDetailActivity reservationDetailActivity, ParseException parseException) {
        this.activity = reservationDetailActivity;
        this.exception = parseException;
    }

    @Override
    public final void run() {
        AppDialog.AppDialogBuilder appDialogBuilder = new AppDialog.AppDialogBuilder(this.activity);
        appDialogBuilder.setMessage(this.exception.getMessage());
        appDialogBuilder.setTitle(R.string.error_dialog_title);
        appDialogBuilder.onDismissListener = new ReservationExitListener(this.activity);
        appDialogBuilder.show();
    }
}
