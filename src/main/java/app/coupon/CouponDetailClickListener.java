/*
 * Opens a non-cancelable detail dialog for one coupon from CouponListAdapter, filled with the
 * description, condition and valid period from the map. Only the confirm area is shown, and its
 * close button dismisses the dialog.
 */
package app.coupon;

import android.view.View;
import android.widget.TextView;

import com.calnotix.dangjib.R;

import java.util.HashMap;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CouponDetailClickListener implements View.OnClickListener {
    public final CouponListAdapter adapter;
    public final HashMap<String, Object> coupon;

    public CouponDetailClickListener(CouponListAdapter adapter, HashMap<String, Object> coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        // adapter.context is captured when the list's holders are created, so it is set by the
        // time a row can be clicked.
        MaterialDialog.Builder couponDialog = new MaterialDialog.Builder(adapter.context);
        couponDialog.customView(R.layout.dialog_coupon_detail, false);
        couponDialog.cancelable(false);
        MaterialDialog dialog = couponDialog.build();
        View view = dialog.getCustomView();

        ((TextView) view.findViewById(R.id.coupon_detail_content)).setText(String.valueOf(coupon.get("description")));
        ((TextView) view.findViewById(R.id.coupon_condition)).setText(String.valueOf(coupon.get("condition")));
        ((TextView) view.findViewById(R.id.text_valid_period)).setText(String.valueOf(coupon.get("validPeriod")));
        // Showing the confirm area and hiding the use-coupon area makes this dialog view-only.
        // Since it cannot be cancelled, close is the only way out.
        view.findViewById(R.id.layout_dialog_confirm).setVisibility(View.VISIBLE);
        view.findViewById(R.id.layout_dialog_use_coupon).setVisibility(View.GONE);
        view.findViewById(R.id.button_dialog_close).setOnClickListener(new DialogCloseListener(dialog));
        dialog.show();
    }
}
