package app.reservation.ui;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.model.DangjibException;

import java.util.HashMap;

import app.booking.review.Reservation;
import app.coupon.CreditCallback;

/**
 * Routes a result by action. 0 applies a reloaded reservation to the detail screen, and any other
 * value passes a map to a CreditCallback.
 */
public final class ReservationLoadCallback3<T> implements FunctionCallback<T> {
    public final int action;
    public final Object target;

    public ReservationLoadCallback3(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void done(T obj, ParseException parseException) {
        Reservation reservation;
        Object obj2 = this.target;
        int i = this.action;
        final ReservationDetailActivity reservationDetailActivity;
        switch (i) {
            case 0:
                reservation = (Reservation) obj;
                reservationDetailActivity = (ReservationDetailActivity) obj2;
                if (parseException != null) {
                    // The progress dialog is dismissed before the error task is posted.
                    reservationDetailActivity.dialog.dismiss();
                    reservationDetailActivity.runOnUiThread(new ReservationActionTask(0, reservationDetailActivity, parseException));
                    return;
                }
                // The fetched reservation may lack an objectId. Copying the current one keeps
                // later calls pointed at the same record.
                if (reservation.getObjectId() == null) {
                    reservation.setObjectId(reservationDetailActivity.reservation.getObjectId());
                }
                reservationDetailActivity.reservation = reservation;
                // The screen's reservation is swapped first, so the reload renders the new data.
                reservationDetailActivity.reloadOnUiThread();
                return;
            default:
                ((CreditCallback) obj2).done((HashMap) obj, DangjibException.fromParseException(parseException));
                return;
        }
    }
}
