/*
 * Finishes a successful coupon registration on the UI thread. It closes the loading dialog,
 * replaces the adapter's list with the reloaded coupon book, shows a fixed message and refreshes
 * the rows.
 */
package app.coupon;

import com.calnotix.dangjib.R;

import java.util.ArrayList;
import java.util.HashMap;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CouponListRunnable implements Runnable {
    public final CouponAdapter adapter;
    public final MaterialDialog dialog;
    public final ArrayList<HashMap<String, Object>> coupons;

    public CouponListRunnable(CouponAdapter adapter, MaterialDialog dialog, ArrayList<HashMap<String, Object>> coupons) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.coupons = coupons;
    }

    @Override
    public final void run() {
        dialog.dismiss();
        adapter.coupons = coupons;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(adapter.context);
        builder.content("발급되었습니다.");
        builder.positiveText(R.string.dangjjalb_ok);
        builder.show();
        // notifyDataSetChanged rebinds every row, so the newly registered coupon shows its owned
        // state.
        adapter.notifyDataSetChanged();
    }
}
