/*
 * Turns the keyboard's Done action into a submit click when the action comes from the card
 * password field.
 */
package app.reservation.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.CreditCardActivity;

public final class ImeDoneListener implements TextView.OnEditorActionListener {
    public final CreditCardActivity activity;

    public ImeDoneListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            int viewId = v.getId();
            if (viewId == R.id.card_password_input) {
                activity.submitButton.performClick();
            }

            // Done is consumed for every field, so the default Done handling is skipped even when
            // no click is made; other actions return false and keep it.
            return true;
        } else {
            return false;
        }
    }
}
