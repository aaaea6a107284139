package app.coupon;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calnotix.dangjib.legacy.user.RequireCustomerActivity;

public final class OpenLoginClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public OpenLoginClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // CreditHistoryFragment.onActivityResult checks request code 1 before refreshing credit
        // after login, and ChatListFragment's before showing the list.
        Intent intent = new Intent(this.fragment.requireContext(), RequireCustomerActivity.class);
        this.fragment.startActivityForResult(intent, 1, null);
    }
}
