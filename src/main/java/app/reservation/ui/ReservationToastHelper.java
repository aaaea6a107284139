package app.reservation.ui;

import android.widget.Toast;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class ReservationToastHelper
{
    /**
     * The first activity is used only for the string lookup and the toast is shown in the second.
     * n2 is passed straight through as the Toast duration.
     */
    public static void showToast(final ReservationDetailActivity reservationDetailActivity, final int n, final ReservationDetailActivity reservationDetailActivity2, final int n2) {
        Toast.makeText(reservationDetailActivity2, reservationDetailActivity.getString(n), n2).show();
    }
}
