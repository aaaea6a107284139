package app.coupon;

import android.content.Intent;
import android.view.View;

import com.calnotix.dangjib.legacy.user.RequireCustomerActivity;

public final class OpenLoginClickListener implements View.OnClickListener {
    public final CreditHistoryFragment fragment;

    public OpenLoginClickListener(CreditHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // CreditHistoryFragment.onActivityResult checks request code 1 before refreshing credit
        // after login.
        Intent intent = new Intent(this.fragment.requireContext(), RequireCustomerActivity.class);
        this.fragment.startActivityForResult(intent, 1, null);
    }
}
