/*
 * Handles the use button in the coupon detail dialog. A non-customer session is sent to
 * RequireCustomerActivity. A customer gets a loading dialog while CouponRegistrar registers the
 * coupon code, and CouponBookCallback then reloads the book or shows the error.
 */
package app.coupon;

import android.content.Intent;
import android.view.View;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.CouponRegistrar;
import com.calnotix.dangjib.legacy.user.RequireCustomerActivity;

import java.util.HashMap;

import com.afollestad.materialdialogs.MaterialDialog;
import app.reservation.ui.CancelableDialogBuilder;
import session.SessionManager;

public final class CouponUseClickListener implements View.OnClickListener {
    public final CouponAdapter adapter;
    public final MaterialDialog dialog;
    public final HashMap<String, Object> coupon;

    public CouponUseClickListener(CouponAdapter adapter, MaterialDialog dialog, HashMap<String, Object> coupon) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        // Returns before any registration, so only customer sessions reach CouponRegistrar.
        if (!SessionManager.isCustomer()) {
            dialog.dismiss();
            adapter.context.startActivity(new Intent(adapter.context, RequireCustomerActivity.class));
            return;
        }

        // A missing "couponCode" becomes the text "null" through String.valueOf.
        String couponCode = String.valueOf(coupon.get("couponCode"));

        MaterialDialog.Builder builder = new CancelableDialogBuilder(adapter.context);
        builder.content(adapter.context.getString(R.string.dangjjalb_loading_message));
        // The loading dialog is shown before the request starts, so it exists when the callback
        // chain dismisses it.
        MaterialDialog loadingDialog = builder.show();

        // CouponBookCallback receives the result and closes loadingDialog when done.
        CouponRegistrar.registerCoupon(couponCode, 1, new CouponBookCallback(adapter, loadingDialog));

        // The detail dialog closes right away; the loading dialog stays open until the callback
        // finishes.
        dialog.dismiss();
    }
}
