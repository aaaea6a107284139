/*
 * Completion callback for Parse cloud functions, keyed by an action code. Code 0 expects a
 * Reservation meant for a ReservationDetailActivity. Any other code forwards the result as a
 * HashMap to a CreditCallback, with the exception converted to a DangjibException.
 */
package app.reservation.ui;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.model.DangjibException;

import java.util.HashMap;

import app.booking.review.Reservation;
import app.coupon.CreditCallback;

public final class ReservationOrCreditCallback<T> implements FunctionCallback<T> {
    public final int action;
    public final Object target;

    public ReservationOrCreditCallback(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void done(T result, ParseException parseException) {
        Reservation reservation;
        final ReservationDetailActivity activity;
        switch (action) {
            case 0:
                reservation = (Reservation) result;
                activity = (ReservationDetailActivity) target;
                if (parseException != null) {
                    // On error the activity's dialog is dismissed before the error task is posted
                    // to the UI thread.
                    activity.dialog.dismiss();
                    activity.runOnUiThread(new ReservationActionTask(0, activity, parseException));
                    return;
                }
                // A returned Reservation without an objectId takes the one already held by the
                // activity, so the replacement still refers to the same record.
                if (reservation.getObjectId() == null) {
                    reservation.setObjectId(activity.reservation.getObjectId());
                }
                // The reservation is replaced before reloadOnUiThread is called, so the reload
                // sees the new object.
                activity.reservation = reservation;
                activity.reloadOnUiThread();
                return;
            default:
                ((CreditCallback) target).done((HashMap) result, DangjibException.fromParseException(parseException));
                return;
        }
    }
}
