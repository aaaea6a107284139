package com.calnotix.dangjib.legacy;

import app.callbacks.BaseActivity;

import app.reservation.ui.HideCloseButtonTask;
import app.reservation.ui.InvitationCodeFragment;
import app.reservation.ui.ReferralCodeHolder;
import app.reservation.ui.ReservationCompleteFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.user.BaseEntryFragment;

import java.util.HashMap;

/**
 * Screen with a transparent window for entering an invitation code. It shows the entry fragment
 * first, then swaps in the completion fragment when the step callback reports the final step.
 */
public class ReferralCodeActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public HashMap<String, Object> params;
    public View closeButton;
    public RelativeLayout rootLayout;
    public int keyboardHeight;
    public InvitationCodeFragment referralFragment;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_referral_code;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        Intent intent = getIntent();
        // params stays null when the intent carries none, and the entry then gets an empty
        // comment. When params is present, it needs a non-null "invitationTitle" because toString
        // is called on it.
        if (intent.getSerializableExtra("params") != null) {
            params = (HashMap) intent.getSerializableExtra("params");
        }
        String inviteComment = params != null ? params.get("invitationTitle").toString() : "";
        InvitationCodeFragment fragment = new InvitationCodeFragment();
        // The listener is set before the fragment is added, so entered values and step changes
        // reach this activity from the start.
        fragment.listener = callback;
        Bundle bundle = new Bundle();
        bundle.putString("comment", inviteComment);
        fragment.setArguments(bundle);
        referralFragment = fragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.title, referralFragment);
        transaction.commit();

        // Opens the keypad with the screen.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        closeButton = this.findViewById(R.id.closeButton);

        // Hide back button
        this.findViewById(R.id.backButton).setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        rootLayout = this.findViewById(R.id.body);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect visibleFrame = new Rect();
                        Point size = new Point();

                        rootLayout.getWindowVisibleDisplayFrame(visibleFrame);

                        getWindowManager().getDefaultDisplay().getSize(size);
                        int screenHeight = size.y;

                        // visibleFrame.bottom is the position above soft keypad or device button.
                        // if keypad is shown, the visibleFrame.bottom is smaller than that before.
                        int keyboardHeight = screenHeight - visibleFrame.bottom;
                        // Example: with a 2000 px screen and visibleFrame.bottom at 1200, keyboardHeight is
                        // 800, which is above 300, so the keypad counts as shown. A navigation bar
                        // alone stays under the limit.
                        if (keyboardHeight > screenHeight * 0.15) { // keypad counts as shown when it covers more than 15% of the screen
                            // The window pans from now on. The listener removes itself below, so
                            // the height is measured only once and later keypad changes leave the
                            // offset as it is.
                            ReferralCodeActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                            ReferralCodeActivity.this.keyboardHeight = keyboardHeight;
                            // The submit button is lifted by the keypad height so it sits just
                            // above the keypad. This happens only when the fragment exists and its
                            // isAdded() returns true.
                            if (referralFragment != null && referralFragment.isAdded()) {
                                referralFragment.keyboardOffset = ReferralCodeActivity.this.keyboardHeight;
                                referralFragment.submitButton.setTranslationY(-referralFragment.keyboardOffset);
                                referralFragment.submitButton.setVisibility(View.VISIBLE);
                            }
                            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled here. Other clicks do nothing.
        if (v.getId() == R.id.closeButton) {
            finish();
            overridePendingTransition(R.anim.l2, R.anim.r2);
        }
    }

    public final BaseEntryFragment.StepCallback callback = new BaseEntryFragment.StepCallback() {
        @Override
        public void onValueChanged(Object value, String key) {
            // Entered values are stored in params under their key. Without intent params they are
            // dropped.
            if (params != null) {
                params.put(key, value);
            }
        }

        @Override
        public void onStep(BaseEntryFragment.Step currentStep) {
            ReservationCompleteFragment completeFragment = null;
            FragmentManager fm = ReferralCodeActivity.this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Animations are set before any fragment is added. The transaction is only committed
            // when a completion fragment was built.
            transaction.setCustomAnimations(R.anim.l1, R.anim.r1, R.anim.l2, R.anim.r2);
            // show the completion fragment with the entered code
            if (currentStep == BaseEntryFragment.Step.REFERRAL_CODE) {
                ReferralCodeActivity.this.setResult(Activity.RESULT_OK);
                // Without intent params the entered code is read from the field, and the comment is
                // empty as on the entry step.
                String inviteCodeInput = params != null ? params.get("code").toString() : referralFragment.codeInput.getText().toString();
                String inviteComment = params != null ? params.get("invitationSubtitle").toString() : "";
                ReferralCodeHolder listener = new ReferralCodeHolder(ReferralCodeActivity.this);
                completeFragment = new ReservationCompleteFragment();
                Bundle bundle = new Bundle();
                bundle.putString("code", inviteCodeInput);
                bundle.putString("comment", inviteComment);
                completeFragment.setArguments(bundle);
                completeFragment.host = listener;
                runOnUiThread(new HideCloseButtonTask(ReferralCodeActivity.this));
                // Hiding the keypad needs the window token of the focused view. With no focus
                // there is nothing to hide.
                if (ReferralCodeActivity.this.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) ReferralCodeActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ReferralCodeActivity.this.getCurrentFocus().getWindowToken(), DEFAULT_FLAG);
                }
            }
            if (completeFragment != null) {
                transaction.replace(R.id.title, completeFragment);
                transaction.commit();
            }
        }
    };
}
