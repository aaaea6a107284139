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
        activity.dialog.dismiss();
        Reservation reservation = activity.reservation;
        int step = Math.min(Math.max(reservation.getInt("progressSituation"), 0), 3);
        boolean canceled = reservation.getBoolean("isCanceled");

        activity.statusText.setText(canceled ? activity.getString(R.string.cleaning_canceled) : activity.requestStatusNames[step]);
        activity.titleText.setText(reservation.getString("bookedDate"));
        // The pay rows as PriceBreakdownFragment reads them: serviceCost names the service and
        // billingCost is the price to pay.
        for (Object row : reservation.getList("pay")) {
            PayEntity entity = (PayEntity) row;
            if ("serviceCost".equals(entity.getObjectId())) {
                activity.serviceText.setText(entity.getString("text"));
            } else if ("billingCost".equals(entity.getObjectId())) {
                activity.priceText.setText(String.format(activity.getString(R.string.ko_format_price), NumberFormat.getInstance(Locale.KOREA).format(entity.getInt("value"))));
            }
        }
        // Each row names its step, and says whether the step is ahead, under way or done.
        for (int i = 0; i < 4; i++) {
            activity.statusLabels[i].setText(activity.requestStatusNames[i]);
            activity.statusValues[i].setText(activity.bookingStatusNames[i < step ? 2 : i == step ? 1 : 0]);
        }
        // Actions stay only while the reservation can still be changed.
        int actions = !canceled && reservation.getBoolean("isEditable") ? View.VISIBLE : View.GONE;
        activity.actionLayout.setVisibility(actions);
        activity.bottomLayout.setVisibility(actions);
        activity.changeRequestText.setVisibility(actions);
        new ReservationDispatchRunnable(0, activity).run();
    }
}
