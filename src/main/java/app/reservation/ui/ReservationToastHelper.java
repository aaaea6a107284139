package app.reservation.ui;

import android.widget.Toast;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class ReservationToastHelper
{
    /**
     * The first activity is used only for the string lookup and the toast is shown in the second.
     * duration is passed straight through as the Toast duration.
     */
    public static void showToast(final ReservationDetailActivity stringSource, final int messageId, final ReservationDetailActivity toastActivity, final int duration) {
        Toast.makeText(toastActivity, stringSource.getString(messageId), duration).show();
    }
}
