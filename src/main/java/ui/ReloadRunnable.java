package ui;

import android.view.View;

import app.booking.review.Reservation;
import app.reservation.ui.ReservationDispatchRunnable;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

/**
 * Kind 0 closes the loading dialog of the reservation screen and shows the loaded reservation:
 * status, date, service, price, the four progress rows and which actions are offered.
 */
public final class ReloadRunnable implements Runnable {
    public final int kind;
    public final ReservationDetailActivity activity;

    public ReloadRunnable(int kind, ReservationDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        ReservationDetailActivity a = activity;
        if (a.dialog != null) {
            a.dialog.dismiss();
        }
        Reservation r = a.reservation;
        int step = r.getInt("progressSituation");
        boolean canceled = r.getBoolean("isCanceled");

        a.statusText.setText(canceled ? "취소" : a.requestStatusNames[Math.min(Math.max(step, 0), 3)]);
        a.titleText.setText(r.getString("bookedDate"));
        a.serviceText.setText(serviceName(r.getString("serviceCode")));
        a.priceText.setText(String.format("%,d원", r.getInt("pay")));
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

    private static String serviceName(String code) {
        if (code == null) return "";
        switch (code) {
            case "MC": return "이사청소";
            case "WA": return "가전청소";
            case "HC": return "가사청소";
            case "HCW": return "정기 가사청소";
            case "MO": return "이사";
            default: return "";
        }
    }
}
