package app.reservation.ui;

import android.widget.Toast;

import androidx.activity.ComponentActivity;

import app.callbacks.TaskCallback;
import app.lifecycle.ViewModelHolder;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

/**
 * Runs one deferred action chosen by action. 0 shows a pending-request toast, 1 runs a stored
 * runnable, and any other value subscribes a view model's data source.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DeferredActionRunnable(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (this.action) {
            case 0:
                ReservationDetailActivity reservationDetailActivity = (ReservationDetailActivity) obj;
                Toast.makeText(reservationDetailActivity, R.string.reservation_another_cleaner_request_pending, 0).show();
                return;
            case 1:
                ComponentActivity.f_2 pendingHolder = (ComponentActivity.f_2) obj;
                Runnable runnable = pendingHolder.b;
                // The stored runnable is cleared after it runs, so it runs at most once. If it
                // throws, it stays stored.
                if (runnable != null) {
                    runnable.run();
                    pendingHolder.b = null;
                    return;
                }
                return;
            default:
                ViewModelHolder viewModelHolder = (ViewModelHolder) obj;
                viewModelHolder.dataSource.subscribe(new TaskCallback(viewModelHolder));
                return;
        }
    }
}
