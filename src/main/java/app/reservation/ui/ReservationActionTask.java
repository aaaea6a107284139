/*
 * Updates a ReservationDetailActivity from a finished request. Variant 1 copies the
 * paymentInfoText entry of a result map into serviceText. Variant 0 shows a ParseException message
 * in an OK dialog whose dismissal goes to FinishOnDismissListener. Any other variant matches no
 * case and does nothing.
 */
package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.HashMap;

import app.callbacks.FinishOnDismissListener;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Runs one of two actions chosen by variant. Target and payload are cast per branch, so a wrong
 * pairing fails with ClassCastException.
 */
public final class ReservationActionTask implements Runnable
{
    public final int variant;
    public final Object target;
    public final Object payload;

    public ReservationActionTask(final int variant, final Object target, final Object payload) {
        this.variant = variant;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.variant) {
            case 1: {
                final ReservationDetailActivity reservationDetailActivity = (ReservationDetailActivity)target;
                reservationDetailActivity.getClass();
                final HashMap result = (HashMap)payload;
                // A missing or null entry leaves serviceText unchanged. Any other value goes
                // through String.valueOf, so a value that is not a string shows as its toString
                // form.
                if (result.get("paymentInfoText") != null) {
                    reservationDetailActivity.serviceText.setText(String.valueOf(result.get("paymentInfoText")));
                }
                return;
            }
            case 0: {
                final ReservationDetailActivity activity = (ReservationDetailActivity)target;
                activity.getClass();
                final MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(activity);
                // Here payload must be a ParseException, and the dialog is built on the activity
                // itself.
                appDialogBuilder.content(((ParseException)payload).getMessage());
                appDialogBuilder.positiveText(R.string.ok);
                appDialogBuilder.dismissListener(new FinishOnDismissListener(activity, 1));
                appDialogBuilder.show();
                return;
            }
        }
    }
}
