/*
 * Confirm button of the reason dialog. With the spinner still on the hint row it shows a toast and
 * stops. Otherwise it maps the chosen label to its id through the times and dates lists, dismisses
 * the dialog, and calls requestMoveClean with the memo and the id.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public final class ReservationConfirmClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final ArrayList dates;
    public final ArrayList times;
    public final TextView textField;
    public final Spinner spinner;
    public final MaterialDialog dialog;
    public final HintSpinnerAdapter adapter;

    public ReservationConfirmClickListener(ReservationDetailActivity activity, Spinner spinner, HintSpinnerAdapter adapter, TextView textField, ArrayList dates, ArrayList times, MaterialDialog dialog) {
        this.activity = activity;
        this.spinner = spinner;
        this.adapter = adapter;
        this.textField = textField;
        this.dates = dates;
        this.times = times;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.getClass();
        // Position 0 is the hint row, so no real reason has been chosen yet.
        if (spinner.getSelectedItemPosition() == 0) {
            ReservationToastHelper.showToast(activity, R.string.validationReason, activity, Toast.LENGTH_SHORT);
            return;
        }
        String memoText = textField.getText().toString();
        // The label is found by its text, so two equal labels in times would both resolve to the
        // first one's id.
        String selectedReason = spinner.getSelectedItem().toString();
        // times holds labels and dates holds ids in the same order. The label must be in times, or
        // get(-1) throws.
        int reasonIndex = times.indexOf(selectedReason);
        // Example: times ["A","B"] and dates ["x","y"]. Choosing "B" gives index 1, which gives id
        // "y".
        String reasonId = (String) dates.get(reasonIndex);
        // The dialog closes before the request starts, so the request's own UI does not appear
        // behind it.
        dialog.dismiss();
        activity.requestMoveClean(memoText, reasonId);
    }
}
