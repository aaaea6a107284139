/*
 * Shows the message of the ParseException from a failed FAQ load in a dialog with an ok button,
 * and finishes the FAQ activity as soon as the dialog is dismissed by any means.
 */
package app.reservation.ui;

import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.R;
import com.parse.ParseException;

public final class ErrorDialogRunnable implements Runnable {
    public final FaqLoadCallback callback;
    public final ParseException error;

    public ErrorDialogRunnable(FaqLoadCallback callback, ParseException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // The callback's activity is both the dialog's context and the screen that gets finished.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(callback.activity);
        builder.content(error.getMessage());
        builder.positiveText(R.string.ok);

        // Closing the error dialog also closes the screen
        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogIface) {
                callback.activity.finish();
            }
        });

        builder.show();
    }
}
