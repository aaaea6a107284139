package app.reservation.ui;

import app.reservation.ui.AppDialog;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.InvitationCodeActivity;

/**
 * Shows a server error on the invitation screen. It sets no dismiss listener, so the activity
 * stays open afterwards. The exception must be non-null.
 */
public final class InvitationErrorRunnable implements Runnable {
    public final InvitationCodeActivity activity;
    public final ParseException exception;

    public InvitationErrorRunnable(InvitationCodeActivity invitationCodeActivity, ParseException parseException) {
        this.activity = invitationCodeActivity;
        this.exception = parseException;
    }

    @Override
    public final void run() {
        AppDialog.AppDialogBuilder appDialogBuilder = new AppDialog.AppDialogBuilder(this.activity);
        appDialogBuilder.setMessage(this.exception.getMessage());
        appDialogBuilder.setTitle(R.string.error_dialog_title);
        appDialogBuilder.show();
    }
}
