/*
 * Handles focus on the dialog's free-text field and also resizes its text. Gaining focus sets 14dp
 * text, asks for the keyboard and forces the option_no radio choice. Losing focus hides and
 * empties the field, shrinks the text to 12dp and closes the keyboard using the dialog window's
 * token.
 */
package app.reservation.ui;

import android.content.Context;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

import com.afollestad.materialdialogs.MaterialDialog;

public final class SizedInputFocusListener implements View.OnFocusChangeListener {
    public final ReservationDetailActivity activity;
    public final ClearFocusOnBackPressedET inputField;
    public final RadioGroup typeGroup;
    public final MaterialDialog dialog;

    public SizedInputFocusListener(ReservationDetailActivity activity,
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
            // dip units scale with screen density, not with the user's font-size setting.
            inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            imm.showSoftInput(this.inputField, InputMethodManager.SHOW_IMPLICIT);
            RadioGroup group = this.typeGroup;
            if (group.getCheckedRadioButtonId() != R.id.option_no) {
                // Forced on each focus gain, so typing in the field always goes with option_no.
                group.check(R.id.option_no);
            }
        } else {
            // The text is cleared so the next show starts empty.
            this.inputField.setVisibility(View.GONE);
            this.inputField.setText("");
            // Reset to 12dp, so the field shows the smaller size until it is focused again.
            inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            // Hiding uses the dialog window's token rather than the field's own.
            IBinder windowToken = this.dialog.getWindow().getDecorView().getWindowToken();
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
