/*
 * Handles focus changes of the free-text field inside a reservation dialog. The activity provides
 * the input method service. The dialog provides the window token used to close the keyboard. The
 * radio group is moved to option_no each time the field takes focus. Losing focus also hides the
 * field again, so a focus loss ends an entry.
 */
package app.reservation.ui;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Focus in shows the keyboard and checks option_no. Focus out hides and empties the field
 * and closes the keyboard.
 */
public final class InputFocusListener implements View.OnFocusChangeListener {
    /**
     * Used here only to reach the input method service.
     */
    public final ReservationDetailActivity activity;
    public final ClearFocusOnBackPressedET inputField;
    public final RadioGroup typeGroup;
    public final MaterialDialog dialog;

    public InputFocusListener(ReservationDetailActivity activity,
                       ClearFocusOnBackPressedET inputField,
                       RadioGroup typeGroup, MaterialDialog dialog) {
        this.activity = activity;
        this.inputField = inputField;
        this.typeGroup = typeGroup;
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.showSoftInput(this.inputField, InputMethodManager.SHOW_IMPLICIT);
            RadioGroup group = this.typeGroup;
            // Checks only when needed; if option_no is already chosen, the group is left as it is.
            if (group.getCheckedRadioButtonId() != R.id.option_no) {
                group.check(R.id.option_no);
            }
        } else {
            // The text is cleared so the next show starts empty.
            this.inputField.setVisibility(View.GONE);
            this.inputField.setText("");
            // Hiding uses the dialog window's token rather than the field's own.
            IBinder windowToken = this.dialog.getWindow().getDecorView().getWindowToken();
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
