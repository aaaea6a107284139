package app.reservation.ui;

import app.reservation.ui.AppDialog;

/**
 * Pairs a ReservationContext with its AppDialog. Both fields are final and set once.
 */
public final class DialogHolder {
    public final ReservationContext owner;
    public final AppDialog dialog;

    public DialogHolder(ReservationContext owner, AppDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
