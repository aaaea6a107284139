package ui;

import android.view.View;

import app.booking.review.PayEntity;
import app.booking.review.Reservation;
import app.reservation.ui.ReservationDispatchRunnable;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Kind 0 closes the loading dialog of the reservation screen and shows the loaded reservation:
 * status, date, service and price, the four progress rows and which actions are offered.
 */
public final class ReloadRunnable implements Runnable {
    public final ReservationDetailActivity activity;

    public ReloadRunnable(int kind, ReservationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ReservationDetailActivity a = activity;
        a.dialog.dismiss();
        Reservation r = a.reservation;
        int step = Math.min(Math.max(r.getInt("progressSituation"), 0), 3);
        boolean canceled = r.getBoolean("isCanceled");

        a.statusText.setText(canceled ? a.getString(R.string.cleaning_canceled) : a.requestStatusNames[step]);
        a.titleText.setText(r.getString("bookedDate"));
        // The pay rows as PriceBreakdownFragment reads them: serviceCost names the service and
        // billingCost is the price to pay.
        for (Object row : r.getList("pay")) {
            PayEntity entity = (PayEntity) row;
            if ("serviceCost".equals(entity.getObjectId())) {
                a.serviceText.setText(entity.getString("text"));
            } else if ("billingCost".equals(entity.getObjectId())) {
                a.priceText.setText(String.format(a.getString(R.string.ko_format_price), NumberFormat.getInstance(Locale.KOREA).format(entity.getInt("value"))));
            }
        }
        // Each row names its step, and says whether the step is ahead, under way or done.
        for (int i = 0; i < 4; i++) {
            a.statusLabels[i].setText(a.requestStatusNames[i]);
            a.statusValues[i].setText(a.bookingStatusNames[i < step ? 2 : i == step ? 1 : 0]);
        }
        // Actions stay only while the reservation can still be changed.
        int actions = !canceled && r.getBoolean("isEditable") ? View.VISIBLE : View.GONE;
        a.actionLayout.setVisibility(actions);
        a.bottomLayout.setVisibility(actions);
        a.changeRequestText.setVisibility(actions);
        new ReservationDispatchRunnable(0, a).run();
    }
}
