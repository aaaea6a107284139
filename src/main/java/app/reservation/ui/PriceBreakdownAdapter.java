/*
 * Lists the sub-items of one price entry in a RecyclerView, one row per element of the entry's
 * service list, each row showing an optional label and value.
 */
package app.reservation.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotix.dangjib.R;

import app.booking.review.PayEntity;

final class PriceBreakdownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The entry whose services list supplies the rows; each element is read with the keys "label"
     * and "value".
     */
    private final PayEntity item;
    private final PriceBreakdownFragment fragment;

    PriceBreakdownAdapter(PriceBreakdownFragment fragment, PayEntity entity) {
        super();
        this.fragment = fragment;
        this.item = entity;
    }

    @Override
    public int getItemCount() {
        // Zero rows when either the fragment's payItems or the entry's services list is null;
        // otherwise one row per element, so three services give three rows.
        if( this.fragment.payItems != null && this.item.getServices() != null){
            return this.item.getServices().size();
        }

        return 0;
    }

    class PriceRowHolder extends RecyclerView.ViewHolder {
        TextView labelView;
        TextView valueView;

        PriceRowHolder(View view) {
            super(view);
        }
    }


    @Override
    public  void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
        PriceRowHolder holder = (PriceRowHolder) viewHolder;


        // A missing or null label hides the view; the else branch sets VISIBLE again because a
        // recycled holder may still carry GONE from an earlier row.
        if ( item.getServices().get(index).get("label") == null) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(item.getServices().get(index).get("label"));
        }



        // Same rule for the value: hidden when absent, shown and filled otherwise.
        if ( item.getServices().get(index).get("value") == null) {
            holder.valueView.setVisibility(View.GONE);
        } else {
            holder.valueView.setVisibility(View.VISIBLE);
            holder.valueView.setText(item.getServices().get(index).get("value"));
        }


    }


    @NonNull
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both text views are looked up once here and kept on the holder, so binding does no view
        // lookups.
        View inflatedView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_amount_breakdown_item, parent, false);
        PriceRowHolder holder = new PriceRowHolder(inflatedView);
        holder.labelView =  inflatedView.findViewById(R.id.pay_amount_breakdown_item_label);
        holder.valueView =  inflatedView.findViewById(R.id.pay_amount_breakdown_item_value);
        return holder;
    }



}
