/*
 * Handles the getCreditWithHistory reply for CreditHistoryFragment. View work is posted through
 * runOnUiThread. The credit field is written before posting, so the runnable reads the new value.
 * On success the dialog is dismissed, the loading view hidden, and the credit text and history
 * list filled.
 */
package app.coupon;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.R;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

public final class CreditCallback implements FunctionCallback<HashMap<String, Object>> {

    public final CreditHistoryFragment fragment;
    public final MaterialDialog dialog;

    public CreditCallback(CreditHistoryFragment fragment, MaterialDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void done(final HashMap<String, Object> result, final ParseException e) {
        // On error, only the dialog and the loading view are closed and the server message shown.
        // Credit and history stay as they were.
        if (e != null) {
            this.fragment.requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CreditCallback.this.dialog.dismiss();
                    fragment.rootView.findViewById(R.id.loading).setVisibility(View.GONE);

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.requireContext());
                    builder.content(e.getMessage());
                    builder.positiveText(R.string.confirm);
                    builder.show();
                }
            });

            return;
        }

        // Expects the reply to map "credit" to an Integer and "history" to a list of maps.
        this.fragment.credit = (int) result.get("credit");

        final ArrayList<HashMap<String, Object>> history = (ArrayList) result.get("history");
        this.fragment.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CreditCallback.this.dialog.dismiss();

                fragment.rootView.findViewById(R.id.loading).setVisibility(View.GONE);

                // A positive balance is grouped by the Korean number format, e.g. 12000 as
                // "12,000" followed by the fixed suffix; zero or a negative value gets the other
                // fixed text.
                if (fragment.credit > 0) {
                    fragment.creditText.setText(fragment.numberFormat.format(fragment.credit) + " 캐시가 있네요");
                } else {
                    fragment.creditText.setText("이런, 캐시가 없습니다");
                }

                // An empty history hides the list and shows emptyView instead of binding an
                // adapter with no rows.
                if (history.size() > 0) {
                    fragment.historyList.setAdapter(fragment.new HistoryAdapter(history));
                    fragment.historyList.setHasFixedSize(true);
                    fragment.historyList.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));
                } else {
                    fragment.historyList.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
