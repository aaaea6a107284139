/*
 * Submits a move-cleaning answer from a dialog with a radio group, a spinner and a name view. If
 * no button is checked, or wait or cancel is checked while the spinner still shows its hint, it
 * toasts a message and stays open. Otherwise it builds a description from the name and the checked
 * button's label, maps the spinner text to a code, closes the dialog and calls requestMoveClean. A
 * checked button other than wait or cancel does nothing.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public final class ReservationSubmitListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final RadioGroup typeGroup;
    public final Spinner spinner;
    public final HintSpinnerAdapter spinnerSelection;
    public final TextView nameView;
    public final View rootView;
    public final ArrayList labels;
    public final ArrayList codes;
    public final MaterialDialog dialog;

    public ReservationSubmitListener(ReservationDetailActivity activity, RadioGroup typeGroup,
                              Spinner spinner, HintSpinnerAdapter spinnerSelection,
                              TextView nameView, View rootView, ArrayList labels,
                              ArrayList codes, MaterialDialog dialog) {
        this.activity = activity;
        this.typeGroup = typeGroup;
        this.spinner = spinner;
        this.spinnerSelection = spinnerSelection;
        this.nameView = nameView;
        this.rootView = rootView;
        this.labels = labels;
        this.codes = codes;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        boolean showMessage = false;
        int messageRes = 0;
        switch (this.typeGroup.getCheckedRadioButtonId()) {
            // RadioGroup returns -1 when no button is checked.
            case -1:
                messageRes = R.string.client_hcf_cancel_select_reason_dialog;
                showMessage = true;
                break;
            case R.id.wait_radio_button:
            case R.id.cancel_radio_button:
                // Position 0 is the spinner's hint entry
                int position = this.spinner.getSelectedItemPosition();
                if (position == 0) {
                    messageRes = R.string.reservation_find_cleaner_enter_time;
                    showMessage = true;
                }
                break;
            default:
                return;
        }

        // Only the two error cases set showMessage; every other path that gets here submits.
        if (showMessage) {
            ReservationToastHelper.showToast(activity, messageRes, activity, Toast.LENGTH_SHORT);
        } else {
            StringBuilder memoBuilder = new StringBuilder();
            String name = this.nameView.getText().toString();
            // Example: name text N and a checked button labelled L give "N:L".
            String description = memoBuilder.append(name).append(":")
                    .append(((RadioButton) this.rootView.findViewById(this.typeGroup.getCheckedRadioButtonId())).getText().toString())
                    .toString();
            // Stays empty when either list is empty, and the spinner is then not read.
            String selectedCode = "";
            if (this.labels.size() != 0 && this.codes.size() != 0) {
                // labels and codes are parallel; the first label equal to the shown text picks the
                // code at the same index.
                int selectedIndex = this.labels.indexOf(this.spinner.getSelectedItem().toString());
                selectedCode = (String) this.codes.get(selectedIndex);
            }

            // The dialog closes before requestMoveClean runs.
            this.dialog.dismiss();
            activity.requestMoveClean(description, selectedCode);
        }
    }
}
