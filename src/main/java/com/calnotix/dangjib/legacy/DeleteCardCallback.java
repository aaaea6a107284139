package com.calnotix.dangjib.legacy;

import dialog.ReservationDialog;

/**
 * Holds the confirm listener and the progress dialog of one card deletion, so the result handling
 * can reach both.
 */
public final class DeleteCardCallback {
    public final CardRemoveClickListener.RemoveConfirmListener listener;
    public final ReservationDialog dialog;

    public DeleteCardCallback(CardRemoveClickListener.RemoveConfirmListener listener, ReservationDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
}
