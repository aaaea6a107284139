/*
 * Once a lookup has returned dates and times, shows a non-cancelable dialog on a
 * ReservationDetailActivity built from the club_rules and select_team_cancel_options layouts. The
 * dialog holds a radio group, date and time spinners that start hidden, a notice text, and confirm
 * and cancel buttons. A ParseException becomes a long toast instead. The radio group's change
 * listener receives almost every view, adapter and list built here. It also receives two empty
 * lists of time values and labels that the confirm listener holds too, so these listeners share
 * state through the same objects.
 */
package app.reservation.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ReservationScheduleTask implements Runnable
{
    public final ReservationDetailActivity activity;
    public final ArrayList dates;
    public final ParseException error;
    public final int reservationCode;
    public final ArrayList times;

    public ReservationScheduleTask(final ReservationDetailActivity activity, final ParseException error, final int reservationCode, final ArrayList dates, final ArrayList times) {
        this.activity = activity;
        this.error = error;
        this.reservationCode = reservationCode;
        this.dates = dates;
        this.times = times;
    }

    @Override
    public void run() {
        activity.getClass();
        if (error != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        final MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(activity);
        appDialogBuilder.customView(R.layout.club_rules, false);
        // With cancelable(false), only the close button or a listener can dismiss the dialog.
        appDialogBuilder.cancelable(false);
        final MaterialDialog dialog = appDialogBuilder.build();
        final View contentView = dialog.getCustomView();
        ((TextView)contentView.findViewById(R.id.txt_title)).setText("\ud074\ub9ac\ub2dd\ud300 \uc0ac\uc815\uc73c\ub85c \ucde8\uc18c");
        ((ImageButton)contentView.findViewById(R.id.btn_close)).setOnClickListener(new DismissDialogListener(dialog));
        // With attachToRoot true, the inflated content goes into the container and the container
        // itself is returned. Lookups on bodyView therefore search that container.
        final View bodyView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_team_cancel_options, (ViewGroup)contentView.findViewById(R.id.layout_select_contents), true);
        final RadioGroup radioGroup = (RadioGroup)bodyView.findViewById(R.id.radioGroup_cleaner);
        final Spinner dateSpinner = (Spinner)bodyView.findViewById(R.id.spinner_services);
        final Spinner timeSpinner = (Spinner)bodyView.findViewById(R.id.spinner_time);
        final TextView noticeText = (TextView)bodyView.findViewById(R.id.txt_noti);
        // Every child of the group is cast to RadioButton, so the layout must contain only
        // RadioButtons; each gets the drawable from a separate createRadioDrawable call.
        for (int i = 0; i < radioGroup.getChildCount(); ++i) {
            ((RadioButton)radioGroup.getChildAt(i)).setButtonDrawable(activity.createRadioDrawable());
        }
        final ArrayList<String> timeValues = new ArrayList<>();
        final ArrayList<String> timeLabels = new ArrayList<>();
        final HintSpinnerAdapter dateAdapter = new HintSpinnerAdapter(activity);
        final HintSpinnerAdapter timeAdapter = new HintSpinnerAdapter(activity);
        // If either list is empty, no adapter is set and both spinners keep the visibility given
        // in the layout; the dialog is still shown.
        if (times.size() != 0 && this.dates.size() != 0) {
            // The spinners start hidden even when data is present, and their adapters are passed
            // to the radio group listener.
            dateSpinner.setVisibility(View.GONE);
            dateAdapter.setDropDownViewResource(R.layout.item_club);
            dateAdapter.add("\ub0a0\uc9dc \uc120\ud0dd");
            dateAdapter.addAll(times);
            dateSpinner.setAdapter(dateAdapter);
            timeSpinner.setVisibility(View.GONE);
            timeAdapter.setDropDownViewResource(R.layout.item_club);
            timeAdapter.add("\uc2dc\uc791\uc2dc\uac04 \uc120\ud0dd");
            dateAdapter.addAll(timeLabels);
            timeSpinner.setAdapter(timeAdapter);
        }
        final TextView confirmButton = (TextView)contentView.findViewById(R.id.txt_confirm);
        confirmButton.setText("\ub124, \ucc3e\uc544\uc8fc\uc138\uc694");
        confirmButton.setOnClickListener(new CancelReasonSubmitListener(activity, radioGroup, dateSpinner, dateAdapter, timeSpinner, timeAdapter, contentView, times, this.dates, timeLabels, timeValues, dialog));
        final TextView cancelButton = (TextView)contentView.findViewById(R.id.txt_cancel);
        cancelButton.setText("\uc608\uc57d\ucde8\uc18c");
        cancelButton.setVisibility(View.VISIBLE);
        // The reservation code reaches only the cancel button's listener, along with the radio
        // group and content view.
        cancelButton.setOnClickListener(new ReservationDateConfirmClickListener(activity, radioGroup, contentView, this.reservationCode, dialog));
        radioGroup.setOnCheckedChangeListener(new ReservationDateCheckedListener(activity, noticeText, cancelButton, times, this.dates, dateSpinner, timeSpinner, bodyView, dateAdapter, confirmButton, timeAdapter, contentView, timeLabels, timeValues));
        // Shown in every non-error case, unlike ReservationFormTask, which shows its dialog only
        // when both lists are non-empty.
        dialog.show();
    }
}
