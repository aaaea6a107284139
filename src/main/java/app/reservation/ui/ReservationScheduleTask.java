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

/**
 * Runs on the UI thread and builds a non-cancelable dialog from the loaded lists. A non-null error
 * skips the dialog and shows a long toast instead.
 */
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
        // Throws NullPointerException right away if the activity is null, before any view work.
        activity.getClass();
        if (error != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        final MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(activity);
        appDialogBuilder.customView(R.layout.club_rules, false);
        // With cancelable false, the dialog closes only through the close button or the listeners
        // that receive the dialog.
        appDialogBuilder.cancelable(false);
        final MaterialDialog dialog = appDialogBuilder.build();
        final View super_view = dialog.getCustomView();
        ((TextView)super_view.findViewById(R.id.txt_title)).setText("\ud074\ub9ac\ub2dd\ud300 \uc0ac\uc815\uc73c\ub85c \ucde8\uc18c");
        ((ImageButton)super_view.findViewById(R.id.btn_close)).setOnClickListener(new DismissDialogListener(dialog));
        // With attachToRoot true, the inflated content goes into the container and the container
        // itself is returned. Lookups on inflate therefore search that container.
        final View inflate = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_team_cancel_options, (ViewGroup)super_view.findViewById(R.id.layout_select_contents), true);
        final RadioGroup radioGroup = (RadioGroup)inflate.findViewById(R.id.radioGroup_cleaner);
        final Spinner spinner = (Spinner)inflate.findViewById(R.id.spinner_services);
        final Spinner spinner2 = (Spinner)inflate.findViewById(R.id.spinner_time);
        final TextView textView = (TextView)inflate.findViewById(R.id.txt_noti);
        // Every child of the radio group is cast to RadioButton; any other child type throws
        // ClassCastException.
        for (int i = 0; i < radioGroup.getChildCount(); ++i) {
            ((RadioButton)radioGroup.getChildAt(i)).setButtonDrawable(activity.createRadioDrawable());
        }
        // These lists start empty and are handed to both listeners below, which share them.
        final ArrayList<String> list = new ArrayList<>();
        final ArrayList<String> list2 = new ArrayList<>();
        final HintSpinnerAdapter clubSpinnerAdapter = new HintSpinnerAdapter(activity);
        final HintSpinnerAdapter clubSpinnerAdapter2 = new HintSpinnerAdapter(activity);
        // The spinners get adapters and are hidden only when both lists are non-empty. Otherwise
        // they keep no adapter.
        if (times.size() != 0 && this.dates.size() != 0) {
            // 8 is View.GONE; the 0 passed to textView3 below is View.VISIBLE.
            spinner.setVisibility(View.GONE);
            clubSpinnerAdapter.setDropDownViewResource(R.layout.item_club);
            // The entry added first takes position 0, ahead of the loaded items.
            clubSpinnerAdapter.add("\ub0a0\uc9dc \uc120\ud0dd");
            clubSpinnerAdapter.addAll(times);
            spinner.setAdapter(clubSpinnerAdapter);
            spinner2.setVisibility(View.GONE);
            clubSpinnerAdapter2.setDropDownViewResource(R.layout.item_club);
            clubSpinnerAdapter2.add("\uc2dc\uc791\uc2dc\uac04 \uc120\ud0dd");
            clubSpinnerAdapter.addAll(list2);
            spinner2.setAdapter(clubSpinnerAdapter2);
        }
        final TextView textView2 = (TextView)super_view.findViewById(R.id.txt_confirm);
        textView2.setText("\ub124, \ucc3e\uc544\uc8fc\uc138\uc694");
        textView2.setOnClickListener(new CancelReasonSubmitListener(activity, radioGroup, spinner, clubSpinnerAdapter, spinner2, clubSpinnerAdapter2, super_view, times, this.dates, list2, list, dialog));
        final TextView textView3 = (TextView)super_view.findViewById(R.id.txt_cancel);
        textView3.setText("\uc608\uc57d\ucde8\uc18c");
        textView3.setVisibility(View.VISIBLE);
        textView3.setOnClickListener(new ReservationDateConfirmClickListener(activity, radioGroup, super_view, this.reservationCode, dialog));
        // This listener receives both spinners, their adapters and the inflated content, so it can
        // show and refill them for each choice.
        radioGroup.setOnCheckedChangeListener(new ReservationDateCheckedListener(activity, textView, textView3, times, this.dates, spinner, spinner2, inflate, clubSpinnerAdapter, textView2, clubSpinnerAdapter2, super_view, list2, list));
        dialog.show();
    }
}
