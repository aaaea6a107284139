package com.calnotix.dangjib.legacy.user;

import android.app.Activity;
import android.os.Bundle;

import session.SessionManager;

/**
 * Started where a customer session is needed. With a session already in place it returns
 * RESULT_OK at once; otherwise the user logs in or signs up first.
 */
public class RequireCustomerActivity extends LogInActivity {

    @Override
    public void restoreState(Bundle bundle) {
        if (SessionManager.isCustomer()) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        super.restoreState(bundle);
    }
}
