package app.reservation.ui;

/**
 * Ties a CodeInputDialog to the payment panel that opened it.
 */
public final class CodeInputOwnerListener {
    public ReservationContext host;
}
