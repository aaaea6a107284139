package app.reservation.ui;

import android.view.View;
import android.widget.Toast;

import com.calnotix.dangjib.R;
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
        // Kinds 0 and 1 show a toast on the reservation screen; others reveal the login form
        switch(kind) {
            case 0: {
                ReservationDetailActivity detailActivity = (ReservationDetailActivity)payload;
                detailActivity.getClass();
                Toast.makeText(detailActivity, R.string.reservation_another_cleaner_request_pending, Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                ReservationDetailActivity detailActivity = (ReservationDetailActivity)payload;
                detailActivity.getClass();
                Toast.makeText(detailActivity, R.string.reservation_another_cleaner_request_pending, Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                // For login kinds the email field gets focus and the form layout is made visible.
                LogInActivity loginActivity = ((LogInFormTarget)payload).activity;
                loginActivity.emailField.requestFocus();
                loginActivity.formLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
