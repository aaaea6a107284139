/*
 * Submits the house-clean change dialog. With no option checked it shows a toast chosen by
 * serviceCode. With the wait or cancel option it requires both spinners to be past their hint
 * entries, then builds a reason from the memo and the option label and resolves a clinic address
 * and cleaner id from parallel lists. It then asks the activity to request house clean and closes
 * the dialog; any other checked option does nothing.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class ServiceSubmitClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final RadioGroup optionGroup;
    public final Spinner clinicSpinner;
    public final HintSpinnerAdapter clinicCleanerSelector;
    public final Spinner timeSpinner;
    public final HintSpinnerAdapter timeCleanerSelector;
    public final TextView memoInput;
    public final View rootView;
    public final ArrayList clinicList;
    public final ArrayList timeList;
    public final ArrayList cleanerIds;
    public final ArrayList cleanerNames;
    public final MaterialDialog dialog;

    public ServiceSubmitClickListener(
        ReservationDetailActivity activity,
        RadioGroup optionGroup,
        Spinner clinicSpinner,
        HintSpinnerAdapter clinicCleanerSelector,
        Spinner timeSpinner,
        HintSpinnerAdapter timeCleanerSelector,
        TextView memoInput,
        View rootView,
        ArrayList clinicList,
        ArrayList timeList,
        ArrayList cleanerIds,
        ArrayList cleanerNames,
        MaterialDialog dialog
    ) {
        this.activity = activity;
        this.optionGroup = optionGroup;
        this.clinicSpinner = clinicSpinner;
        this.clinicCleanerSelector = clinicCleanerSelector;
        this.timeSpinner = timeSpinner;
        this.timeCleanerSelector = timeCleanerSelector;
        this.memoInput = memoInput;
        this.rootView = rootView;
        this.clinicList = clinicList;
        this.timeList = timeList;
        this.cleanerIds = cleanerIds;
        this.cleanerNames = cleanerNames;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int checkedId = optionGroup.getCheckedRadioButtonId();

        if (checkedId == -1) {
            // Only serviceCode "HCW" picks the hcw message; every other code, HC included, gets
            // the hcf one.
            int errorMessage = activity.reservation.getString("serviceCode").equals("HCW")
              ? R.string.client_hcw_cancel_select_reason_dialog
              : R.string.client_hcf_cancel_select_reason_dialog;
            ReservationToastHelper.showToast(activity, errorMessage, activity, Toast.LENGTH_SHORT);
            return;
        }

        if (checkedId == R.id.wait_radio_button || checkedId == R.id.cancel_radio_button) {
            int clinicPosition = clinicSpinner.getSelectedItemPosition();
            int timePosition = timeSpinner.getSelectedItemPosition();

            // Position 0 is the hint entry of each spinner
            if (clinicPosition == 0 || timePosition == 0) {
                ReservationToastHelper.showToast(activity, R.string.reservation_find_cleaner_enter_date, activity, Toast.LENGTH_SHORT);
                return;
            }

            // A memo of "after 3" and a label of "Wait" give "after 3:Wait"; an empty memo gives
            // ":Wait".
            String reason = memoInput.getText().toString() + ":"
              + ((RadioButton) rootView.findViewById(optionGroup.getCheckedRadioButtonId())).getText().toString();

            // Both stay null when either list is null or empty, and are passed on as null.
            String clinicAddress = null;
            String cleanerIndex = null;
            if (clinicList != null && timeList != null && clinicList.size() != 0 && timeList.size() != 0) {
                // timeList and clinicList are read as parallel lists: the clinic spinner's text
                // found at index 2 of timeList yields clinicList.get(2). Text missing from
                // timeList gives -1, and get throws IndexOutOfBoundsException.
                clinicAddress = (String) clinicList.get(timeList.indexOf(clinicSpinner.getSelectedItem().toString()));
                // The time spinner's text is looked up in cleanerNames, and the id at the same
                // index in cleanerIds is used.
                cleanerIndex = (String) cleanerIds.get(cleanerNames.indexOf(timeSpinner.getSelectedItem().toString()));
            }

            activity.requestHouseClean(reason, clinicAddress, cleanerIndex);
            // The dialog closes only after the request call returns.
            dialog.dismiss();
        }
    }
}
