/*
 * Shows a Material error dialog on an InvitationCodeActivity with an error title, the Parse
 * exception's message as its text and a single OK button. No dismiss listener is set, so closing
 * the dialog leaves the activity open.
 */
package app.reservation.ui;

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.InvitationCodeActivity;

public final class InvitationErrorRunnable implements Runnable {
    public final InvitationCodeActivity activity;
    public final ParseException exception;

    public InvitationErrorRunnable(InvitationCodeActivity activity, ParseException exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public final void run() {
        MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(this.activity);
        appDialogBuilder.content(this.exception.getMessage());
        appDialogBuilder.title(R.string.error_dialog_title);
        appDialogBuilder.positiveText(R.string.ok);
        appDialogBuilder.show();
    }
}
