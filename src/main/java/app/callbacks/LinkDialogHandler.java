package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.SplashActivity;
import com.calnotix.dangjib.controller.DangjibApi;

/**
 * Serves two unrelated uses, and each casts target and payload to different types, so one
 * instance is valid for only one of them: the update button of SplashActivity, and the room-info
 * request of ChatActivity (target the activity, payload its TaskCompletionSource).
 */
public final class LinkDialogHandler implements MaterialDialog.SingleButtonCallback {
    public final Object target;
    public final Object payload;

    public LinkDialogHandler(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        DangjibApi.ConfigManager.ConfigResponse.ConfigResult.UpdateInfo update =
                (DangjibApi.ConfigManager.ConfigResponse.ConfigResult.UpdateInfo) this.payload;
        SplashActivity splashActivity = (SplashActivity) this.target;
        try {
            // The market link is tried first; a null link or no activity to handle it falls
            // through to the fallback link.
            splashActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.market)));
        } catch (NullPointerException | ActivityNotFoundException e) {
            try {
                splashActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.fallback)));
            } catch (NullPointerException | ActivityNotFoundException fallbackException) {
                // If neither link opens, the dialog is only dismissed and no error is shown.
                dialog.dismiss();
            }
        }
    }
}
