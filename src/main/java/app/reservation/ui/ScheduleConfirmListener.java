/*
 * Handles the confirm button of the reschedule dialog. It checks that both spinners hold a real
 * choice, turns the chosen labels back into the values the request needs, closes the dialog and
 * asks the activity to send the request.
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

final class ScheduleConfirmListener implements  View.OnClickListener {
    private final Spinner dateSpinner;
    private final HintSpinnerAdapter dateAdapter;
    private final Spinner timeSpinner;
    private final HintSpinnerAdapter timeAdapter;
    private final View dialogView;
    private final ReservationDetailActivity activity;
    private final MaterialDialog dialog;
    private final ArrayList<String> timeValues;
    private final ArrayList<String> dateLabels;
    private final ArrayList<String> dateValues;
    private final ArrayList<String> timeLabels;

    /**
     * Parameter order is dateValues, dateLabels, timeValues, timeLabels; callers must keep it,
     * because lookups pair each label list with its value list by index.
     */
    ScheduleConfirmListener(ReservationDetailActivity activity, Spinner dateSpinner, HintSpinnerAdapter dateAdapter, Spinner timeSpinner, HintSpinnerAdapter timeAdapter, View contentView, ArrayList<String> dateValues, ArrayList<String> dateLabels, ArrayList<String> timeValues,  ArrayList<String> timeLabels, MaterialDialog dialog) {

        this.activity = activity;
        this.dateSpinner = dateSpinner;
        this.dateAdapter = dateAdapter;
        this.timeSpinner = timeSpinner;
        this.timeAdapter = timeAdapter;
        this.dialogView = contentView;
        this.dateValues = dateValues;
        this.dateLabels = dateLabels;
        this.timeValues = timeValues;
        this.timeLabels = timeLabels;
        this.dialog = dialog;

    }


    public  void onClick(View view) {


        // Position 0 on either spinner is the hint entry, so the user gets a toast and the dialog
        // stays open.
        if( this.dateSpinner.getSelectedItemPosition() == 0 || this.timeSpinner.getSelectedItemPosition() == 0){
            ReservationToastHelper.showToast(activity, R.string.reservation_find_cleaner_enter_date, activity, Toast.LENGTH_SHORT);
        }else{

            // Selected labels are mapped back to their values by index
            String serviceId = ((TextView)this.dialogView.findViewById(R.id.title)).getText().toString();
            String date = this.dateSpinner.getSelectedItem().toString();
            // Each label is found in its label list and the value at the same index is used:
            // labels ["A","B"] with values ["a","b"] turn selection "B" into "b". A label missing
            // from the list gives -1, and get then throws.
            int dateIndex = this.dateLabels.indexOf(date);
            String dateVal = this.dateValues.get(dateIndex);
            String startTime =  this.timeSpinner.getSelectedItem().toString();
            int timeIndex = this.timeLabels.indexOf(startTime);
            String timeVal = this.timeValues.get(timeIndex);
            // The dialog is dismissed before the request starts.
            this.dialog.dismiss();
            activity.requestWhiteAppliance(serviceId, dateVal, timeVal);

        }




    }


}
