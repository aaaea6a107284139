/*
 * Credit screen: shows the user's credit balance and a list of earn and spend entries, or a login
 * prompt when no session exists. onCreateView finds the views and calls refreshCredit. When logged
 * in, refreshCredit requests getCreditWithHistory behind a progress dialog and CreditCallback
 * fills the fields here; otherwise it wires the login button to OpenLoginClickListener. The login
 * screen returns on request code 1, and onActivityResult refreshes only if a session now exists.
 * onResume does not reload, so data is fetched once per view creation and again after a login.
 */
package app.coupon;

import app.reservation.ui.CancelableDialogBuilder;
import app.reservation.ui.ReservationOrCreditCallback;
import com.afollestad.materialdialogs.MaterialDialog;
import session.SessionManager;
import com.calnotix.dangjib.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseCloud;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CreditHistoryFragment extends Fragment {
    public View rootView;
    public RecyclerView historyList;
    public TextView creditText;
    public NumberFormat numberFormat;
    public View emptyView;
    /**
     * Last balance, written by CreditCallback before it updates the views.
     */
    public int credit;

    /**
     * Binds one row per history map, reading its "type", "credit", "title" and "date" keys; rows
     * are styled only by whether the type equals 0.
     */
    public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<HashMap<String, Object>> history;

        public HistoryAdapter(ArrayList<HashMap<String, Object>> history) {
            this.history = history;
        }

        @Override
        public int getItemCount() {
            return this.history.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            final HashMap<String, Object> item = history.get(position);

            int type = (int) item.get("type");
            int credit = (int) item.get("credit");

            // Type 0 gets the spend icon and one color throughout; any other value, not only 1,
            // gets the earn icon plus a separate color for the status label.
            if (type == 0) {
                viewHolder.icon.setImageResource(R.drawable.cash_spend);
                viewHolder.titleText.setTextColor(viewHolder.usedColor);
                viewHolder.amountText.setTextColor(viewHolder.usedColor);
                viewHolder.statusText.setText("사용");
                viewHolder.statusText.setTextColor(viewHolder.usedColor);
            } else {
                viewHolder.icon.setImageResource(R.drawable.cash_earn);
                viewHolder.titleText.setTextColor(viewHolder.earnedColor);
                viewHolder.amountText.setTextColor(viewHolder.earnedColor);
                viewHolder.statusText.setText("적립");
                viewHolder.statusText.setTextColor(viewHolder.earnedStatusColor);
            }

            viewHolder.titleText.setText(item.get("title").toString());
            viewHolder.dateText.setText(item.get("date").toString());
            // Grouping follows the default locale, so 1500 credits reads "1,500 C" in an English
            // or Korean locale.
            viewHolder.amountText.setText(String.format("%,d C", credit));

            // Hides the divider under the final row: with three entries, only position 2 has none.
            viewHolder.divider.setVisibility(position == history.size() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Colors and child views are resolved once per holder here, so binding only sets
            // values and does no lookups.
            HistoryViewHolder holder = new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_credit_history, parent, false));

            holder.usedColor = ContextCompat.getColor(CreditHistoryFragment.this.requireContext(), R.color.usedCreditText);
            holder.earnedColor = ContextCompat.getColor(CreditHistoryFragment.this.requireContext(), R.color.reservedText);
            holder.earnedStatusColor = ContextCompat.getColor(CreditHistoryFragment.this.requireContext(), R.color.reservationState_Occupied);

            holder.titleText = holder.itemView.findViewById(R.id.title_text);
            holder.dateText = holder.itemView.findViewById(R.id.date_text);
            holder.statusText = holder.itemView.findViewById(R.id.status_text);
            holder.amountText = holder.itemView.findViewById(R.id.amount_text);
            holder.icon = holder.itemView.findViewById(R.id.cash_icon);

            holder.divider = holder.itemView.findViewById(R.id.divider);

            return holder;
        }

        public final class HistoryViewHolder extends RecyclerView.ViewHolder {
            public static final int ITEM_TYPE = 0;

            public int usedColor;
            public int earnedColor;
            public int earnedStatusColor;

            public TextView titleText;
            public TextView dateText;
            public TextView statusText;
            public TextView amountText;

            public ImageView icon;

            public View divider;

            public HistoryViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Toggles the sections by session state each time it is called; when logged in, the loading
     * view and dialog stay up until CreditCallback closes them.
     */
    public void refreshCredit() {
        if (SessionManager.isLoggedIn()) {
            rootView.findViewById(R.id.login_info).setVisibility(View.GONE);
            rootView.findViewById(R.id.history).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.loading).setVisibility(View.VISIBLE);

            final MaterialDialog.Builder builder = new CancelableDialogBuilder(this.requireContext());
            builder.content(this.getString(R.string.please_wait));

            MaterialDialog dialog = builder.show();
            CreditCallback callback = new CreditCallback(this, dialog);
            // The request sends no parameters; CreditCallback is wrapped with 1 in
            // ReservationOrCreditCallback.
            ParseCloud.callFunctionInBackground("getCreditWithHistory", new HashMap<String, Object>(), new ReservationOrCreditCallback(1, callback));

        } else {
            rootView.findViewById(R.id.login_info).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.history).setVisibility(View.GONE);
            rootView.findViewById(R.id.loading).setVisibility(View.GONE);

            rootView.findViewById(R.id.need_login).setOnClickListener(new OpenLoginClickListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; the session state decides whether to reload, so a canceled
        // login leaves the prompt as it is.
        if (requestCode == 1) {
            if (SessionManager.isLoggedIn()) {
                refreshCredit();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before refreshCredit so CreditCallback can format the balance; Locale.KOREA
        // groups thousands with commas.
        this.numberFormat = NumberFormat.getInstance(Locale.KOREA);
        this.rootView = inflater.inflate(R.layout.fragment_credit_history, container, false);
        this.creditText = this.rootView.findViewById(R.id.credit_text);
        this.historyList = this.rootView.findViewById(R.id.credit_history_list);
        this.emptyView = this.rootView.findViewById(R.id.list_empty);

        this.refreshCredit();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
