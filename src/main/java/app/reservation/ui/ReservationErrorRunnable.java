/*
 * Shows an error dialog for a failed reservation request on a ReservationDetailActivity. The
 * dialog has an error title, the Parse exception's message and one OK button.
 */
package app.reservation.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class ReservationErrorRunnable implements Runnable {
    public final ReservationDetailActivity activity;
    public final ParseException exception;

    public ReservationErrorRunnable(ReservationDetailActivity activity, ParseException exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public final void run() {
        MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(this.activity);
        appDialogBuilder.content(this.exception.getMessage());
        appDialogBuilder.title(R.string.error_dialog_title);
        appDialogBuilder.positiveText(R.string.ok);
        // The listener must be set before show, which builds and displays the dialog in one step.
        appDialogBuilder.dismissListener(new ReservationExitListener(this.activity));
        appDialogBuilder.show();
    }
}
