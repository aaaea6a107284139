package app.reservation.ui;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Pairs a ReservationContext with its MaterialDialog. Both fields are final and set once.
 */
public final class DialogHolder {
    public final ReservationContext owner;
    public final MaterialDialog dialog;

    public DialogHolder(ReservationContext owner, MaterialDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
