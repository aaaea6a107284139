/*
 * Handles a tap on one coupon row. Rows marked as not sufficient are ignored; otherwise the row's
 * coupon code and the reservation's objectId go to the "useCouponOnReserved" cloud function while
 * a non-cancelable loading dialog covers the screen. The result goes to a ListResultCallback that
 * wraps a PaymentInfoCallback built on the same ReservationContext.
 */
package app.booking.review;

import app.reservation.ui.PaymentInfoCallback;
import app.reservation.ui.ReservationContext;
import app.reservation.ui.ReservationContext.CouponPanel;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.ListResultCallback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.parse.ParseCloud;

import java.util.HashMap;

public final class CouponClickListener implements View.OnClickListener {
    public final DiscountAdapter adapter;
    public final boolean notSufficient;
    public final int position;

    public CouponClickListener(DiscountAdapter adapter, boolean notSufficient, int position) {
        this.adapter = adapter;
        this.notSufficient = notSufficient;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Rows marked as not sufficient stay clickable but do nothing.
        if (notSufficient) return;
        CouponPanel panel = adapter.host;
        // position is the adapter index captured when DiscountAdapter bound the row, so it indexes
        // the same items list the adapter drew.
        HashMap<String, Object> item = adapter.items.get(position);
        // fails fast when the panel is missing
        panel.getClass();

        // A row without a couponCode entry also does nothing, so no dialog is shown.
        if (item.get("couponCode") != null) {
            ReservationContext context = panel.section.group.context;
            String couponCode = String.valueOf(item.get("couponCode"));
            context.progressDialog.show();
            // Made non-cancelable, so back presses and outside taps cannot close the dialog.
            context.progressDialog.setCancelable(false);
            context.progressDialog.setContentView(R.layout.progress_loading);
            // A transparent window background, so only the loading layout shows.
            context.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final PaymentInfoCallback paymentCallback = new PaymentInfoCallback(context);
            String reservationId = context.reservation.getObjectId();
            HashMap<String, Object> params = new HashMap<>();
            params.put("reservationId", reservationId);
            params.put("couponCode", couponCode);

            ParseCloud.callFunctionInBackground("useCouponOnReserved", params,
                    new ListResultCallback(paymentCallback, 1));
        }
    }
}
