package app.reservation.ui;

import android.view.View;
import android.widget.Toast;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.user.LogInActivity;

import app.login.LogInFormTarget;

/**
 * A Runnable whose action depends on kind. payload must be a ReservationDetailActivity for kinds 0
 * and 1, and a LogInFormTarget for any other kind; a mismatch throws ClassCastException.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public ActionRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        Object p = payload;
        // Kinds 0 and 1 show a toast on the reservation screen; others reveal the login form
        switch(kind) {
            case 0: {
                int[] ids = ReservationDetailActivity.rowLayoutIds;
                ReservationDetailActivity detailActivity = (ReservationDetailActivity)p;
                detailActivity.getClass();
                Toast.makeText(detailActivity, 2131821054, 0).show();
                break;
            }
            case 1: {
                int[] ids = ReservationDetailActivity.rowLayoutIds;
                ReservationDetailActivity detailActivity = (ReservationDetailActivity)p;
                detailActivity.getClass();
                Toast.makeText(detailActivity, 2131821054, 0).show();
                break;
            }
            default: {
                // For login kinds the email field gets focus and the form layout is made visible.
                LogInActivity loginActivity = ((LogInFormTarget)p).activity;
                loginActivity.emailField.requestFocus();
                loginActivity.formLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
