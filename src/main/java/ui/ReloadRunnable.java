package ui;

import android.view.View;

import app.booking.review.Reservation;
import app.reservation.ui.ReservationDispatchRunnable;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

/**
 * Kind 0 closes the loading dialog of the reservation screen and shows the loaded reservation:
 * status, date, the four progress rows and which actions are offered.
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
        int step = r.getInt("progressSituation");
        boolean canceled = r.getBoolean("isCanceled");

        a.statusText.setText(canceled ? "취소" : a.requestStatusNames[Math.min(Math.max(step, 0), 3)]);
        a.titleText.setText(r.getString("bookedDate"));
        for (int i = 0; i < 4; i++) {
            a.statusLabels[i].setText(a.requestStatusNames[i]);
        }
        // Actions stay only while the reservation can still be changed.
        int actions = !canceled && r.getBoolean("isEditable") ? View.VISIBLE : View.GONE;
        a.actionLayout.setVisibility(actions);
        a.bottomLayout.setVisibility(actions);
        a.changeRequestText.setVisibility(actions);
        new ReservationDispatchRunnable(0, a).run();
    }
}
