/*
 * Closes the progress dialog, then replaces the coupon box fragment's adapter with a new
 * CouponListAdapter over the given items and attaches it to the list. It touches views, so run it
 * on the UI thread.
 */
package app.coupon;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public final class UpdateListRunnable implements Runnable {
    public final CouponBoxFragment fragment;
    public final MaterialDialog dialog;
    public final ArrayList items;

    public UpdateListRunnable(CouponBoxFragment fragment, MaterialDialog dialog, ArrayList items) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public void run() {
        this.dialog.dismiss();

        this.fragment.adapter = new CouponListAdapter(this.items);
        this.fragment.couponList.setAdapter(this.fragment.adapter);
    }
}
