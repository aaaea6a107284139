/*
 * Pairs a CouponBoxFragment with its loading dialog so that CouponCallback can show a server
 * message over that fragment.
 */
package app.coupon;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CouponBoxContext {
    public final CouponBoxFragment fragment;
    public final MaterialDialog dialog;

    public CouponBoxContext(CouponBoxFragment fragment, MaterialDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
