/*
 * Shows the coupon book as a list where each row is bound from one coupon map. A row shows the
 * description, the expiry and a discount formatted by type, and its owned state sets the action
 * label and the colours. Each bind attaches a CouponItemClickListener holding that row's map. The
 * context captured when holders are created is read later by the listeners and runnables that
 * build dialogs. ResultRunnable installs this adapter with a loaded list, and CouponListRunnable
 * later swaps the list and refreshes the rows.
 */
package app.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotix.dangjib.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class CouponAdapter extends RecyclerView.Adapter {

    /**
     * Set from the parent in each onCreateViewHolder and null before the first one. The colour
     * lookups, the click listeners and the result runnables read it.
     */
    public Context context;
    public ArrayList<HashMap<String, Object>> coupons;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_coupon_area, parent, false);
        CouponViewHolder holder = new CouponViewHolder(view);
        holder.descriptionView = view.findViewById(R.id.coupon_detail_content);
        holder.discountView = view.findViewById(R.id.coupon_text_discount);
        holder.expireView = view.findViewById(R.id.coupon_text_expire_date);
        holder.actionView = view.findViewById(R.id.coupon_button_get_coupon);
        holder.actionView.setText("쿠폰받기");
        holder.ownedView = view.findViewById(R.id.item_view_owned);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder viewHolder = (CouponViewHolder) holder;
        HashMap<String, Object> coupon = coupons.get(position);
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.KOREA);

        viewHolder.descriptionView.setText(String.valueOf(coupon.get("description")));
        String expire = String.valueOf(coupon.get("expire"));
        viewHolder.expireView.setText(expire);

        // The type is parsed from its printed form, so Integer 1 and "1" both work while 1.0
        // throws NumberFormatException. Types other than 0 and 1 set no discount text in this
        // bind.
        int discountType = Integer.valueOf(String.valueOf(coupon.get("discountType")));
        switch (discountType) {
            case 0:
                // NumberFormat.format needs a Number here; with the Korean locale 3000 prints as
                // "3,000" followed directly by "원".
                viewHolder.discountView.setText(numberFormat.format(coupon.get("discount")) + "원");
                break;
            case 1:
                viewHolder.discountView.setText(String.valueOf(coupon.get("discount")) + "%");
                break;
        }

        // A missing or non-Boolean "owned" entry throws on the cast or on unboxing.
        boolean owned = (Boolean) coupon.get("owned");
        // Both branches set the visibility, the label and both colours because a recycled holder
        // keeps whatever its previous row set.
        if (owned) {
            viewHolder.ownedView.setVisibility(View.VISIBLE);
            viewHolder.actionView.setText("발급완료");
            viewHolder.discountView.setTextColor(ContextCompat.getColor(context, R.color.text_disabled));
            viewHolder.actionView.setTextColor(ContextCompat.getColor(context, R.color.text_disabled));
        } else {
            viewHolder.ownedView.setVisibility(View.GONE);
            viewHolder.actionView.setText("쿠폰받기");
            viewHolder.discountView.setTextColor(ContextCompat.getColor(context, R.color.color_primary));
            viewHolder.actionView.setTextColor(ContextCompat.getColor(context, R.color.color_primary));
        }

        viewHolder.actionView.setOnClickListener(new CouponItemClickListener(this, coupon));
    }

    @Override
    public final int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    public static final class CouponViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public TextView discountView;
        public TextView expireView;
        public TextView actionView;
        public View ownedView;

        public CouponViewHolder(View itemView) {
            super(itemView);
        }
    }
}
