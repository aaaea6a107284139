package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.F_2;
import com.calnotix.dangjib.SplashActivity;
import com.calnotix.dangjib.controller.ApiController;

import dialogs.ReservationDialog;

/**
 * Serves two unrelated callbacks, and each casts target and payload to different types, so one
 * instance is valid for only one of them.
 */
public final class LinkDialogHandler implements ReservationDialog.ButtonListener, R1.b_2 {
    public final Object target;
    public final Object payload;

    public LinkDialogHandler(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void openLink(ReservationDialog reservationDialog) {
        ApiController.RequestQueue.Responses.VersionCheck.StoreLinks update =
                (ApiController.RequestQueue.Responses.VersionCheck.StoreLinks) this.payload;
        int state = SplashActivity.initialState;
        SplashActivity splashActivity = (SplashActivity) this.target;
        splashActivity.getClass();
        try {
            // The market link is tried first; a null link or no activity to handle it falls
            // through to the fallback link.
            splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(update.market)));
        } catch (NullPointerException | ActivityNotFoundException e) {
            try {
                splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(update.fallback)));
            } catch (NullPointerException | ActivityNotFoundException fallbackException) {
                // If neither link opens, the dialog is only dismissed and no error is shown.
                reservationDialog.dismiss();
            }
        }
    }

    @Override
    public Object e(Task task) {
        F_2 owner = (F_2) this.target;
        String key = (String) this.payload;
        // Removal from owner.b is done under the owner's lock, and the task is returned unchanged.
        synchronized (owner) {
            owner.b.remove(key);
            return task;
        }
    }
}
