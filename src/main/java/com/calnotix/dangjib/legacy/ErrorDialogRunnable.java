/*
 * Shows a card deletion error's message in a dialog with one OK button; as a Runnable it can be
 * posted to the UI thread.
 */
package com.calnotix.dangjib.legacy;

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.ParseException;
import com.calnotix.dangjib.R;

public final class ErrorDialogRunnable implements Runnable {
    public final ParseException error;
    public final DeleteCardCallback cardCallback;

    public ErrorDialogRunnable(DeleteCardCallback cardCallback, ParseException error) {
        this.cardCallback = cardCallback;
        this.error = error;
    }

    @Override
    public final void run() {
        // The activity is reached through the callback, then the confirm listener, the click
        // listener and the adapter.
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.cardCallback.listener.clickListener.owner.activity);
        dialogBuilder.content(this.error.getMessage());
        dialogBuilder.positiveText(R.string.ok);
        dialogBuilder.show();
    }
}
