package app.coupon;

import dialogs.ReservationDialog;

/**
 * Pairs the fragment and dialog that CouponCallback's non-zero kind uses for message dialogs.
 */
public final class CouponBookContext {
    public final CouponBoxFragment fragment;
    public final ReservationDialog dialog;

    public CouponBookContext(CouponBoxFragment fragment, ReservationDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
