/*
 * Holds a single ReservationContext reference in an immutable public field.
 */
package app.reservation.ui;

public final class ActivityHolder {
    public final ReservationContext fragment;

    public ActivityHolder(ReservationContext fragment) {
        this.fragment = fragment;
    }
}
