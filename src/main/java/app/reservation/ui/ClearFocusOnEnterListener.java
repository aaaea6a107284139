/*
 * Clears focus from its ClearFocusOnBackPressedET when the keyboard's done action fires; other
 * action ids are passed over.
 */
package app.reservation.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

public final class ClearFocusOnEnterListener implements TextView.OnEditorActionListener {
    public final ClearFocusOnBackPressedET field;

    public ClearFocusOnEnterListener(ClearFocusOnBackPressedET field) {
        this.field = field;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.field.clearFocus();
        }
        // Returning false leaves every action unconsumed, so the view's own handling still runs
        // after focus is cleared.
        return false;
    }
}
