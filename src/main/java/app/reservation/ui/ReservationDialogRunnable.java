package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Variant 0 shows a ParseException in a dialog on the activity.
 */
public final class ReservationDialogRunnable implements Runnable {
    private final Object argument;
    private final Object target;
    private final int variant;

    public ReservationDialogRunnable(int variant, Object target, Object argument) {
        this.target = target;
        this.variant = variant;
        this.argument = argument;
    }

    public final void run() {
        ReservationDetailActivity activity = ((ReservationDetailActivity)target);
        // Variant 0 needs a non-null ParseException, since getMessage is called on it directly.
        ParseException error = (ParseException)argument;

        // Shows the error message in a dialog with a single confirm button
        String message =  error.getMessage();
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.content(message);
        dialogBuilder.positiveText(R.string.ok);
        dialogBuilder.show();
    }
}
