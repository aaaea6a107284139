/*
 * Builds and shows a dialog for choosing a new reservation date and start time, or shows a toast
 * when the lookup that produced the date and time lists failed. The dialog pairs a date spinner
 * and a time spinner, each led by a hint entry at position 0. It hands the spinners, their
 * adapters and shared lists to the listeners that guard a touch, react to a selection and confirm.
 * Those listeners treat position 0 as nothing chosen.
 */
package app.reservation.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.DateSpinnerListener;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

final class RescheduleDialogRunnable implements Runnable {
    private final ParseException exception;
    private final ArrayList<String> availableDates;
    private final ArrayList<String> availableTimes;
    private final ReservationDetailActivity activity;

    RescheduleDialogRunnable(ReservationDetailActivity activity, ParseException exception, ArrayList<String> availableTimes, ArrayList<String> availableDates) {
        this.activity = activity;
        this.exception = exception;
        this.availableTimes = availableTimes;
        this.availableDates = availableDates;
    }



    public final void run() {







            // An error takes priority over any lists: only its message is shown and no dialog is
            // built.
            if( exception !=  null){
                Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
            }else {


                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
                dialogBuilder.customView(R.layout.club_rules, false);
                // Back presses and outside taps do not close the dialog; the close button and the
                // confirm listener dismiss it.
                dialogBuilder.cancelable(false);
                MaterialDialog dialog = dialogBuilder.build();



                View contentView = dialog.getCustomView();

                ((TextView)contentView.findViewById(R.id.txt_title)).setText("예약 날짜 변경");

                ((ImageButton)contentView.findViewById(R.id.btn_close)).setOnClickListener(new OrderedDismissListener(dialog, 1));

                LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // With attachToRoot true, inflate returns the layout_select_contents container
                // rather than the inflated root, so the lookups below search that container.
                View bodyView =  inflater.inflate(R.layout.reschedule_date_time, (ViewGroup)contentView.findViewById(R.id.layout_select_contents), true);


                Spinner dateSpinner = bodyView.findViewById(R.id.spinner_services);
                Spinner timeSpinner = bodyView.findViewById(R.id.spinner_time);


                ((TextView) bodyView.findViewById(R.id.txt_noti)).setText(activity.getString(R.string.reservation_find_cleaner_enter_date));



                    // These start empty, and the same instances go to DateSpinnerListener and
                    // ScheduleConfirmListener, so entries added by one are seen by the other.
                    ArrayList<String> timeValues = new ArrayList<>();
                    ArrayList<String> timeLabels = new ArrayList<>();
                    HintSpinnerAdapter dateAdapter = new HintSpinnerAdapter(activity);
                    HintSpinnerAdapter timeAdapter = new HintSpinnerAdapter(activity);

                    // With either list empty the user is asked to retry and neither spinner gets
                    // an adapter, though the listeners below are still attached.
                    if( availableDates.size() == 0 || availableTimes.size() == 0){
                        Toast.makeText(activity, "다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                    }else{

                        dateAdapter.setDropDownViewResource(R.layout.item_club);
                        // The hint is added before the dates, so it sits at position 0 and real
                        // dates start at 1.
                        dateAdapter.add("날짜 선택");
                        dateAdapter.addAll(availableDates);
                        dateSpinner.setAdapter(dateAdapter);

                        timeAdapter.setDropDownViewResource(R.layout.item_club);
                        timeAdapter.add("시작시간 선택");
                        dateAdapter.addAll(timeLabels);
                        timeSpinner.setAdapter(timeAdapter);
                    }



                TextView confirmButton = contentView.findViewById(R.id.txt_confirm);
                confirmButton.setText("완료");
                View.OnClickListener confirmListener = new ScheduleConfirmListener(activity, dateSpinner, dateAdapter, timeSpinner, timeAdapter, contentView, availableTimes,  availableDates, timeValues, timeLabels, dialog);
                confirmButton.setOnClickListener(confirmListener);



                dateSpinner.setOnItemSelectedListener( new DateSpinnerListener(dateAdapter, timeAdapter, contentView,timeSpinner, dateSpinner, confirmButton, activity, availableTimes ,availableDates, timeLabels, timeValues ));

                timeSpinner.setOnTouchListener( new TimeSpinnerTouchListener(activity, dateSpinner, dateAdapter));
                timeSpinner.setOnItemSelectedListener( new ItemSelectionListener(activity, timeAdapter, confirmButton, dateSpinner));


                // Shown only after every listener is attached.
                dialog.show();

            }


    }
}
