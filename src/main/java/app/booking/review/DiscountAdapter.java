/*
 * Feeds a RecyclerView with coupon rows, each a HashMap holding notSufficient, discountType,
 * discount and description. onCreateViewHolder inflates coupon_list_row and caches its views in a
 * DiscountViewHolder. onBindViewHolder colours the row as active or deactivated, formats the
 * discount by type, and attaches a CouponClickListener that reads back the same items and host.
 */
package app.booking.review;

import app.reservation.ui.ReservationContext.CouponPanel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.Parse;
import com.calnotix.dangjib.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class DiscountAdapter extends RecyclerView.Adapter {
    /**
     * items and host are set from outside; items must be non-null before the list is shown, since
     * getItemCount calls size on it directly.
     */
    public ArrayList<HashMap<String, Object>> items;
    public CouponPanel host;

    public final static class DiscountViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView discountText;
        public TextView descriptionText;
        public View divider;
        public DiscountViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiscountViewHolder viewHolder = (DiscountViewHolder) holder;
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.KOREA);

        // The value is cast and unboxed, so every row must hold a Boolean under notSufficient.
        boolean notSufficient = (boolean) items.get(position).get("notSufficient");
        viewHolder.itemView.setOnClickListener(
                new CouponClickListener(this, notSufficient, position));

        // discountType may be stored as a number or a string; going through String.valueOf accepts
        // both, e.g. 1 or "1" both give 1.
        int discountTypeIndex = Integer.parseInt(String.valueOf(items.get(position).get("discountType")));
        ImageView couponIcon = viewHolder.icon;
        TextView descriptionText = viewHolder.descriptionText;
        TextView discountText = viewHolder.discountText;
        if (notSufficient) {
            couponIcon.setImageResource(R.mipmap.ic_line_20);
            discountText.setTextColor(ContextCompat.getColor(Parse.getApplicationContext(), R.color.textColorDeactivated));
            descriptionText.setTextColor(ContextCompat.getColor(Parse.getApplicationContext(), R.color.textColorDeactivated));
        } else {
            couponIcon.setImageResource(R.mipmap.ic_pencil_20);
            discountText.setTextColor(ContextCompat.getColor(Parse.getApplicationContext(), R.color.primaryTextColor));
            descriptionText.setTextColor(ContextCompat.getColor(Parse.getApplicationContext(), R.color.primaryTextColor));
        }

        switch(discountTypeIndex) {
            case 0:
                // Type 0 is a fixed amount with Korean digit grouping, e.g. discount 5000 shows as
                // "5,000원".
                discountText.setText(numberFormat.format(Integer.valueOf(String.valueOf(items.get(position).get("discount"))).intValue()) + "원");
                break;
            case 1:
                // Type 1 is a percentage, e.g. discount 10 shows as "10%"; any other type leaves
                // discountText as it was.
                discountText.setText(String.valueOf(items.get(position).get("discount")).concat("%"));
                break;
            default:
                break;
        }
        descriptionText.setText(String.valueOf(items.get(position).get("description")));
        // Hides the divider under the last row only, e.g. with 3 items only position 2 has none.
        viewHolder.divider.setVisibility(position == (this.items.size() - 1) ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_list_row, parent, false);
        DiscountViewHolder viewHolder = new DiscountViewHolder(view);
        viewHolder.divider = view.findViewById(R.id.divider);
        viewHolder.icon = view.findViewById(R.id.image_coupon);
        viewHolder.discountText = view.findViewById(R.id.TV_discount);
        viewHolder.descriptionText = view.findViewById(R.id.TV_coupon_description);
        return viewHolder;
    }
}
