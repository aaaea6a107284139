package com.calnotix.dangjib.legacy.user;

import androidx.fragment.app.Fragment;

/**
 * One step of a multi-step entry flow (sign-up, password change, invitation code). Entered values
 * and step completion go to the host through listener.
 */
public abstract class BaseEntryFragment extends Fragment {

    /**
     * Steps in flow order.
     */
    public enum Step {
        PHONE_NUMBER, VERIFY_CODE, AGREE_TERMS, NAME, EMAIL, PASSWORD, REFERRAL_CODE, WELCOME
    }

    public interface StepCallback {
        void onValueChanged(Object value, String key);

        void onStep(Step current);
    }

    /**
     * Null when the host does not follow the steps (the password-change welcome page).
     */
    public StepCallback listener;

    /**
     * Keyboard height in pixels; the action button is lifted by it.
     */
    public int keyboardOffset;

    public abstract Step getStep();

    public final void putValue(String value, String key) {
        if (listener != null) {
            listener.onValueChanged(value, key);
        }
    }

    public final void proceed() {
        if (listener != null) {
            listener.onStep(getStep());
        }
    }
}
