/*
 * Holds the confirm listener and its progress dialog together, so deletion result handlers reach
 * both the dialog and, through the listener, the card adapter.
 */
package com.calnotix.dangjib.legacy;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DeleteCardCallback {
    public final CardRemoveClickListener.RemoveConfirmListener listener;
    public final MaterialDialog dialog;

    public DeleteCardCallback(CardRemoveClickListener.RemoveConfirmListener listener, MaterialDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
}
