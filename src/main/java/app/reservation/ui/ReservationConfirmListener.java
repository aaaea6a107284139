/*
 * Confirms the appliance-cleaning choice in a dialog. A click needs a real pick in both the
 * category spinner and the time spinner; otherwise it shows a toast and keeps the dialog open.
 * With both picked, it reads the memo from txt_title and turns each spinner's displayed text into
 * its code through parallel name and code lists. It then closes the dialog and calls
 * requestWhiteAppliance with the memo and the two codes.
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

public final class ReservationConfirmListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final MaterialDialog dialog;
    public final Spinner categorySpinner;
    public final HintSpinnerAdapter categorySelection;
    public final Spinner timeSpinner;
    public final HintSpinnerAdapter timeSelection;
    public final View rootView;
    /**
     * categoryNames and categoryCodes are parallel lists, as are timeNames and timeCodes: the name
     * at an index is what is shown, and the code at the same index is what is sent.
     */
    public final ArrayList categoryCodes;
    public final ArrayList categoryNames;
    public final ArrayList timeCodes;
    public final ArrayList timeNames;

    public ReservationConfirmListener(ReservationDetailActivity activity, Spinner categorySpinner,
                               HintSpinnerAdapter categorySelection, Spinner timeSpinner,
                               HintSpinnerAdapter timeSelection, View rootView, ArrayList categoryCodes,
                               ArrayList categoryNames, ArrayList timeCodes, ArrayList timeNames,
                               MaterialDialog dialog) {
        this.activity = activity;
        this.categorySpinner = categorySpinner;
        this.categorySelection = categorySelection;
        this.timeSpinner = timeSpinner;
        this.timeSelection = timeSelection;
        this.rootView = rootView;
        this.categoryCodes = categoryCodes;
        this.categoryNames = categoryNames;
        this.timeCodes = timeCodes;
        this.timeNames = timeNames;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int message;
        // Labeled block so the success path can set message 0 and skip the shared error message
        // below.
        selection: {
            // Position 0 is the spinner's hint entry, and -1 a spinner left without an adapter
            // when there were no wantable dates.
            int subCategoryIndex = this.categorySpinner.getSelectedItemPosition();
            if (subCategoryIndex > 0) {
                // The same variable is reused for the time spinner's position and is only tested
                // here.
                subCategoryIndex = this.timeSpinner.getSelectedItemPosition();
                if (subCategoryIndex > 0) {
                    // 0 means no error, since no string resource has that id.
                    message = 0;
                    break selection;
                }
            }

            // Reached when either spinner has no choice. Every case shares one message.
            message = R.string.reservation_find_cleaner_enter_date;
        }

        if (message == 0) {
            String memo = ((TextView) this.rootView.findViewById(R.id.txt_title)).getText().toString();
            String subCategoryValue = this.categorySpinner.getSelectedItem().toString();
            // indexOf finds the first equal name, so duplicate names map to the first code.
            // Example: names [A, B] with codes [x, y] and B shown give y.
            int subCategoryPosition = this.categoryNames.indexOf(subCategoryValue);
            subCategoryValue = (String) this.categoryCodes.get(subCategoryPosition);
            String timeValue = this.timeSpinner.getSelectedItem().toString();
            int timePosition = this.timeNames.indexOf(timeValue);
            timeValue = (String) this.timeCodes.get(timePosition);
            // Closed before the request, so the activity starts its work with the dialog already
            // gone.
            this.dialog.dismiss();
            activity.requestWhiteAppliance(memo, subCategoryValue, timeValue);
        } else {
            ReservationToastHelper.showToast(activity, message, activity, Toast.LENGTH_SHORT);
        }
    }
}
