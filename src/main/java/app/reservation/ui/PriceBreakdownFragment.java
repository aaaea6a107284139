/*
 * Shows the price breakdown of a payment: fixed rows for service cost, commission, bundled,
 * discount, coupon, credit and billing, plus a nested list of service sub-items. The entries
 * arrive as a parcelable list under "pay_entity" in the fragment arguments and are read in
 * onCreate. onCreateView hides the optional rows, then walks the entries, matching each by its
 * object id to one row and filling its label and formatted amount. PriceBreakdownAdapter reads
 * payItems from this fragment to decide whether it has rows.
 */
package app.reservation.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotix.dangjib.R;

import app.booking.review.PayEntity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PriceBreakdownFragment extends Fragment {

    /**
     * Parallel to valueIds: index 0 serviceCost, 1 commission, 2 bundled, 3 discount, 4 coupon, 5
     * credit, 6 billing, the same index each case of the switch below uses. Both arrays must keep
     * length 7 to match the view arrays and the lookup loop.
     */
    private static final int[] labelIds = { R.id.pay_service_cost_label, R.id.pay_commission_label, R.id.pay_bundled_label, R.id.pay_discount_label, R.id.pay_coupon_label, R.id.pay_credit_label, R.id.pay_billing_label };
    private static final int[] valueIds = { R.id.pay_service_cost_value, R.id.pay_commission_value, R.id.pay_bundled_value, R.id.pay_discount_value, R.id.pay_coupon_value, R.id.pay_credit_value, R.id.pay_billing_value };

    /**
     * Set only in onCreate and stays null when the fragment has no arguments; elements are cast to
     * PayEntity when read.
     */
    public ArrayList payItems;

    /**
     * Null unless the attached context implements HostListener.
     */
    HostListener host;
    RelativeLayout serviceCostRow;
    RecyclerView breakdownList;
    RelativeLayout commissionRow;
    RelativeLayout bundledRow;
    RelativeLayout discountRow;
    RelativeLayout couponRow;
    RelativeLayout creditRow;
    private final TextView[] labelViews = new TextView[7];
    private final TextView[] valueViews = new TextView[7];



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HostListener) {
            host = (HostListener) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle args = getArguments();
        if (args != null) {
            // getParcelableArrayList returns null when the key is absent, which leaves payItems
            // null and no entries shown.
            payItems = args.getParcelableArrayList("pay_entity");
        }
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_price_breakdown, container, false);


        commissionRow = (RelativeLayout)view.findViewById(R.id.pay_fragment_commission);
        bundledRow = (RelativeLayout)view.findViewById(R.id.pay_fragment_bundled);
        discountRow = (RelativeLayout)view.findViewById(R.id.pay_fragment_discount);
        couponRow = (RelativeLayout)view.findViewById(R.id.pay_fragment_coupon);
        creditRow = (RelativeLayout)view.findViewById(R.id.pay_fragment_credit);
        serviceCostRow = (RelativeLayout)view.findViewById(R.id.pay_fragment_service_cost);
        breakdownList = view.findViewById(R.id.pay_fragment_breakdown_list);




        // Fills labelViews and valueViews so that each index points at the views named by labelIds
        // and valueIds at that same index.
        for (int i = 0; i < 7; i++) {
            labelViews[i] = view.findViewById(labelIds[i]);
            valueViews[i] = view.findViewById(valueIds[i]);
        }



        // Every optional row starts hidden and becomes visible only when a matching entry appears
        // below; the billing row has no toggle here, so its visibility comes from the layout.
        commissionRow.setVisibility(View.GONE);
        bundledRow.setVisibility(View.GONE);
        discountRow.setVisibility(View.GONE);
        couponRow.setVisibility(View.GONE);
        creditRow.setVisibility(View.GONE);
        serviceCostRow.setVisibility(View.GONE);




        if ( payItems != null && payItems.size() > 0) {
            for (int i = 0; i < payItems.size(); i++) {


                String code;
                PayEntity entity = (PayEntity) payItems.get(i);
                code = entity.getObjectId();

                // Codes that match no case are skipped, and when the same code appears twice the
                // later entry overwrites the earlier text.
                switch (code) {
                    case "serviceCost":
                        labelViews[0].setText(entity.getString("text"));
                        // Amounts get Korean-locale grouping before going into the format string,
                        // so a value of 15000 becomes "15,000" inside ko_format_price.
                        valueViews[0].setText(String.format(getString(R.string.ko_format_price), NumberFormat.getInstance(Locale.KOREA).format(entity.getInt("value"))));


                        // The service cost row, which holds the sub-item list, appears only when
                        // the entry has services; its label and value are filled either way.
                        if (entity.getServices() != null && !entity.getServices().isEmpty()) {
                            serviceCostRow.setVisibility(View.VISIBLE);

                            breakdownList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                            breakdownList.setAdapter(new PriceBreakdownAdapter(this, entity));
                            if (breakdownList.getAdapter() != null) {
                                breakdownList.getAdapter().notifyDataSetChanged();
                            }
                        }
                        break;
                    case "commission":
                        commissionRow.setVisibility(View.VISIBLE);
                        labelViews[1].setText(entity.getString("text"));
                        valueViews[1].setText(String.format(getString(R.string.ko_format_price), NumberFormat.getInstance(Locale.KOREA).format(entity.getInt("value"))));
                        break;
                    case "discount":
                        discountRow.setVisibility(View.VISIBLE);
                        labelViews[3].setText(entity.getString("text"));
                        // Discount, coupon and bundled amounts use the minus-sign format resource,
                        // while service cost, commission and billing use the plain one.
                        valueViews[3].setText(String.format(getString(R.string.ko_format_price_minus_sign), NumberFormat.getInstance(Locale.KOREA).format(entity.getInt("value"))));
                        break;
                    case "coupon":
                        couponRow.setVisibility(View.VISIBLE);
                        // The coupon label appends the description in parentheses: text "Coupon"
                        // with description "Welcome" gives "Coupon (Welcome)".
                        labelViews[4].setText(entity.getString("text") + " (" + entity.getString("description") + ")");
                        valueViews[4].setText(String.format(getString(R.string.ko_format_price_minus_sign), NumberFormat.getInstance(Locale.KOREA).format(entity.getInt("value"))));
                        break;
                    case "credit":
                        creditRow.setVisibility(View.VISIBLE);
                        labelViews[5].setText(entity.getString("text"));
                        // Credit builds its own text instead of using a format resource, so a
                        // value of 3000 gives "- 3,000 C".
                        valueViews[5].setText("- " + NumberFormat.getInstance(Locale.KOREA).format(entity.getInt("value")) + " C");
                        break;
                    case "bundled":
                        bundledRow.setVisibility(View.VISIBLE);
                        labelViews[2].setText(entity.getString("text"));
                        valueViews[2].setText(String.format(getString(R.string.ko_format_price_minus_sign), NumberFormat.getInstance(Locale.KOREA).format(entity.getInt("value"))));
                        break;
                    case "billingCost":
                        labelViews[6].setText(entity.getString("text"));
                        valueViews[6].setText(String.format(getString(R.string.ko_format_price), NumberFormat.getInstance(Locale.KOREA).format(entity.getInt("value"))));
                        break;
                }
            }
        }




        return view;
    }

    @Override
    public void onDetach() {

        super.onDetach();

    }
    /**
     * A host implementing this interface becomes host in onAttach; it declares nothing beyond
     * View.OnClickListener.
     */
    public interface HostListener extends  View.OnClickListener{

    }


}
