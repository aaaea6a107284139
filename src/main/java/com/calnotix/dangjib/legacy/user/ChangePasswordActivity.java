package com.calnotix.dangjib.legacy.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.booking.review.TypedFunctionCallback;
import app.callbacks.BaseActivity;

import com.calnotix.dangjib.R;
import com.parse.ParseCloud;

import java.util.HashMap;

/**
 * Password change: phone number or email (a code is sent), then the new password. The change
 * result comes to ChangePasswordCallback; success shows the welcome page and returns RESULT_OK.
 */
public class ChangePasswordActivity extends BaseActivity implements BaseEntryFragment.StepCallback {
    public final HashMap<String, Object> params = new HashMap<>();
    public View progressView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void restoreState(Bundle bundle) {
        progressView = findViewById(R.id.overlay);
        showStep(this, BaseEntryFragment.Step.PHONE_NUMBER);
    }

    public static void showStep(ChangePasswordActivity activity, BaseEntryFragment.Step step) {
        BaseEntryFragment fragment;
        Bundle args = new Bundle();
        args.putSerializable("params", activity.params);
        switch (step) {
            case PHONE_NUMBER:
                fragment = new PhoneInputFragment();
                args.putString("flag", "changePassword");
                fragment.listener = activity;
                break;
            case PASSWORD:
                fragment = new PasswordInputFragment();
                fragment.listener = activity;
                break;
            default:
                // The welcome page has no listener, so its button finishes this screen.
                fragment = new WelcomeFragment();
                activity.setResult(Activity.RESULT_OK);
                activity.runOnUiThread(new HideProgressRunnable(activity));
                break;
        }
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.l1, R.anim.r1)
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    /** Started from the web page with a transition: it leaves with that transition's exit. */
    @Override
    public void finish() {
        super.finish();
        playExitTransition();
    }

    @Override
    public void onValueChanged(Object value, String key) {
        params.put(key, value);
    }

    @Override
    public void onStep(BaseEntryFragment.Step current) {
        if (current == BaseEntryFragment.Step.PHONE_NUMBER) {
            showStep(this, BaseEntryFragment.Step.PASSWORD);
        } else if (current == BaseEntryFragment.Step.PASSWORD) {
            progressView.setVisibility(View.VISIBLE);
            ParseCloud.callFunctionInBackground(getString(R.string.fnChangePassword), params,
                    new TypedFunctionCallback(new ChangePasswordCallback(this), 2));
        }
    }
}
