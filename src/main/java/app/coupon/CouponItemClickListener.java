/*
 * Opens the detail dialog for a coupon-book row that is not yet owned. Its confirm button only
 * dismisses the dialog. Its use button hands the dialog and the coupon to CouponUseClickListener,
 * which registers the coupon.
 */
package app.coupon;

import android.view.View;
import android.widget.TextView;

import com.calnotix.dangjib.R;

import java.util.HashMap;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CouponItemClickListener implements View.OnClickListener {
    public final CouponAdapter adapter;
    public final HashMap<String, Object> coupon;

    public CouponItemClickListener(CouponAdapter adapter, HashMap<String, Object> coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        // Taps on owned coupons are ignored, since such rows are bound with the owned view
        // visible. Unboxing throws if "owned" is absent.
        if ((Boolean) coupon.get("owned")) {
            return;
        }

        // cancelable(false) is not called here, so the builder's default applies, unlike the
        // list's detail dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(adapter.context);
        builder.customView(R.layout.dialog_coupon_detail, false);
        MaterialDialog dialog = builder.build();
        View view = dialog.getCustomView();

        ((TextView) view.findViewById(R.id.coupon_detail_content)).setText(
                coupon.get("description") != null ? String.valueOf(coupon.get("description")) : "할인쿠폰");
        ((TextView) view.findViewById(R.id.coupon_condition)).setText(String.valueOf(coupon.get("condition")));
        ((TextView) view.findViewById(R.id.text_valid_period)).setText(String.valueOf(coupon.get("validPeriod")));
        view.findViewById(R.id.button_dialog_confirm).setOnClickListener(new DialogDismissListener(dialog));
        view.findViewById(R.id.button_dialog_use_coupon).setOnClickListener(new CouponUseClickListener(adapter, dialog, coupon));
        dialog.show();
    }
}
