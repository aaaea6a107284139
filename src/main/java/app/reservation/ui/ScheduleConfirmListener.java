package app.reservation.ui;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * Confirm handler of the reschedule dialog. It requires a real choice in both spinners, maps
 * labels to values, closes the dialog, then sends the request.
 */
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
     * The four lists are stored by position as dateValues, dateLabels, timeValues, timeLabels, so
     * callers must pass them in that order.
     */
    ScheduleConfirmListener(ReservationDetailActivity activity, Spinner dateSpinner, HintSpinnerAdapter dateSpinnerAdapter, Spinner timeSpinner, HintSpinnerAdapter timeAdapter, View contentView, ArrayList<String> dateValues, ArrayList<String> arrayList1, ArrayList<String> arrayList2,  ArrayList<String> arrayList3, MaterialDialog dialog) {

        this.activity = activity;
        this.dateSpinner = dateSpinner;
        this.dateAdapter = dateSpinnerAdapter;
        this.timeSpinner = timeSpinner;
        this.timeAdapter = timeAdapter;
        this.dialogView = contentView;
        this.dateValues = dateValues;
        this.dateLabels = arrayList1;
        this.timeValues = arrayList2;
        this.timeLabels = arrayList3;
        this.dialog = dialog;

    }


    public  void onClick(View view) {


        // Position 0 is the hint entry, so either spinner still on 0 means nothing has been
        // chosen.
        if( this.dateSpinner.getSelectedItemPosition() == 0 || this.timeSpinner.getSelectedItemPosition() == 0){
            ReservationToastHelper.showToast(activity, R.string.reservation_find_cleaner_enter_date, activity, Toast.LENGTH_SHORT);
        }else{

            // Selected labels are mapped back to their values by index
            String serviceId = ((TextView)this.dialogView.findViewById(R.id.title)).getText().toString();
            String date = this.dateSpinner.getSelectedItem().toString();
            // Labels and values are parallel: the label at index k maps to the value at index k. A
            // label not found gives -1, and get then throws.
            int dateValIn = this.dateLabels.indexOf(date);
            String dateVal = this.dateValues.get(dateValIn);
            String strt_time =  this.timeSpinner.getSelectedItem().toString();
            int timeValIn = this.timeLabels.indexOf(strt_time);
            String timeVal = this.timeValues.get(timeValIn);
            // The dialog is dismissed before the request is sent.
            this.dialog.dismiss();
            activity.requestWhiteAppliance(serviceId, dateVal, timeVal);

        }




    }


}
