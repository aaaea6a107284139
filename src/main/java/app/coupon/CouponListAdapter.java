/*
 * Lists coupons from a list given at construction, binding the description, the expiry and a
 * discount formatted by type. Each row gets a CouponDetailClickListener that opens a read-only
 * detail dialog, built with the context captured in onCreateViewHolder.
 */
package app.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotix.dangjib.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class CouponListAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first holder is created; CouponDetailClickListener reads it on click.
     */
    public Context context;
    public ArrayList<HashMap<String, Object>> coupons;

    public CouponListAdapter(ArrayList<HashMap<String, Object>> couponList) {
        this.coupons = couponList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_coupon_area, parent, false);
        CouponListViewHolder holder = new CouponListViewHolder(view);
        holder.titleView = view.findViewById(R.id.coupon_detail_content);
        holder.expireView = view.findViewById(R.id.coupon_text_expire_date);
        holder.discountView = view.findViewById(R.id.coupon_text_discount);
        holder.actionView = view.findViewById(R.id.coupon_button_get_coupon);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponListViewHolder viewHolder = (CouponListViewHolder) holder;
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.KOREA);
        HashMap<String, Object> coupon = coupons.get(position);

        viewHolder.titleView.setText(String.valueOf(coupon.get("description")));
        String expire = String.valueOf(coupon.get("expire"));
        viewHolder.expireView.setText(expire);
        // Both values are parsed from their printed form, so "discount" must print as a whole
        // number. 3000 or "3000" work, while 3000.0 throws NumberFormatException.
        int discountType = Integer.valueOf(String.valueOf(coupon.get("discountType")));
        int discount = Integer.valueOf(String.valueOf(coupon.get("discount")));
        switch (discountType) {
            case 0:
                // Korean-locale grouping gives "3,000 원" for 3000, with a space before the unit.
                // Type 1 with 15 gives "15 %", and other types set no text.
                viewHolder.discountView.setText(numberFormat.format(discount) + " " + "원");
                break;
            case 1:
                viewHolder.discountView.setText(String.valueOf(discount) + " " + "%");
                break;
        }
        // A new listener on each bind makes the click open the coupon now at this position, not
        // the one a recycled holder showed before.
        CouponDetailClickListener listener = new CouponDetailClickListener(this, coupon);
        viewHolder.actionView.setOnClickListener(listener);
    }

    @Override
    public final int getItemCount() {
        // coupons must be non-null, because the constructor's list is used here without a check.
        return coupons.size();
    }

    public static final class CouponListViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView expireView;
        public TextView discountView;
        public TextView actionView;

        public CouponListViewHolder(View v) {
            super(v);
        }
    }
}
