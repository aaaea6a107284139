package com.calnotix.dangjib.legacy;

import dialog.ReservationDialog;

import com.parse.ParseException;
import com.calnotix.dangjib.R;

/**
 * Shows the message of the deletion error in a dialog with an OK button.
 */
public final class ErrorDialogRunnable implements Runnable {
    public final ParseException error;
    public final DeleteCardCallback holder;

    public ErrorDialogRunnable(DeleteCardCallback cardCallback, ParseException error) {
        this.holder = cardCallback;
        this.error = error;
    }

    @Override
    public final void run() {
        // The activity is reached through the callback, the confirm listener, the click listener
        // and the card adapter.
        ReservationDialog.AppDialogBuilder dialogBuilder = new ReservationDialog.AppDialogBuilder(this.holder.listener.clickListener.owner.activity);
        dialogBuilder.setMessage(this.error.getMessage());
        dialogBuilder.setPositiveButton(R.string.ok);
        dialogBuilder.build();
    }
}
