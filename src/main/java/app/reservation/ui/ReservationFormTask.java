/*
 * Once a load has returned lists of dates and times, builds a non-cancelable dialog on a
 * ReservationDetailActivity from the club_rules and select_date_time layouts, and shows it when
 * data is present. A ParseException is reported by a long toast instead. The spinners and the
 * confirm, cancel and close controls are wired to separate listener classes. These listeners share
 * the same adapters, spinners and title view, plus the empty key and value lists created here, so
 * those objects are state held in common between the listeners.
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
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.TimeSpinnerListener;

import java.util.ArrayList;

import com.afollestad.materialdialogs.MaterialDialog;
import androidx.core.content.ContextCompat;

public final class ReservationFormTask implements Runnable
{
    public final ReservationDetailActivity activity;
    public final ArrayList dates;
    public final ParseException error;
    public final int reservationCode;
    public final ArrayList times;

    public ReservationFormTask(final ReservationDetailActivity activity, final ParseException error, final int reservationCode, final ArrayList dates, final ArrayList times) {
        this.activity = activity;
        this.error = error;
        this.reservationCode = reservationCode;
        this.dates = dates;
        this.times = times;
    }

    @Override
    public void run() {
        // The getClass() result is unused; the call only throws NullPointerException if activity
        // is null, before any UI work.
        activity.getClass();
        if (error != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Both lists start empty here and are handed to the confirm and date-spinner listeners,
        // which share them.
        final ArrayList<String> keyList = new ArrayList<String>();
        final ArrayList<String> valueList = new ArrayList<String>();
        final MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(activity);
        appDialogBuilder.customView(R.layout.club_rules, false);
        // With cancelable(false), back presses and outside taps do not close the dialog, so only
        // the close button or the listeners can dismiss it.
        appDialogBuilder.cancelable(false);
        final MaterialDialog dialog = appDialogBuilder.build();
        final View contentView = dialog.getCustomView();
        final TextView titleView = (TextView)contentView.findViewById(R.id.txt_title);
        titleView.setText("\uc608\uc57d \ub0a0\uc9dc\uc5d0 \ubd88\uac00\ub2a5");
        ((ImageButton)contentView.findViewById(R.id.btn_close)).setOnClickListener(new UnavailableDateCloseListener(dialog));
        // With attachToRoot true, select_date_time is added into layout_select_contents and that
        // container is returned, so the spinner lookups below search the container.
        final View bodyView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_date_time, (ViewGroup)contentView.findViewById(R.id.layout_select_contents), true);
        final Spinner dateSpinner = (Spinner)bodyView.findViewById(R.id.spinner_services);
        final Spinner timeSpinner = (Spinner)bodyView.findViewById(R.id.spinner_time);
        final HintSpinnerAdapter dateAdapter = new HintSpinnerAdapter(activity);
        final HintSpinnerAdapter timeAdapter = new HintSpinnerAdapter(activity);
        // The dialog is shown only when both lists are non-empty. Otherwise a short toast appears,
        // but the dialog below is still built and its controls are still wired.
        if (dates.size() != 0 && times.size() != 0) {
            dateAdapter.setDropDownViewResource(R.layout.item_club);
            // The reservation must have a serviceCode, because equals is called on the returned
            // string; HC selects one placeholder text and any other code the other.
            if (activity.reservation.getString("serviceCode").equals("HC")) {
                // The placeholder sits at position 0, which ReservationSpinnerSelectionListener
                // treats as no choice made.
                dateAdapter.add("\ub0a0\uc9dc \uc120\ud0dd");
            }
            else {
                dateAdapter.add("\uc2dc\uc791\ub0a0\uc9dc \uc120\ud0dd");
            }
            dateAdapter.addAll(times);
            dateSpinner.setAdapter(dateAdapter);
            timeAdapter.setDropDownViewResource(R.layout.item_club);
            // The time adapter holds only its placeholder at this point.
            timeAdapter.add("\uc2dc\uc791\uc2dc\uac04 \uc120\ud0dd");
            timeSpinner.setAdapter(timeAdapter);
            dialog.show();
        }
        else {
            Toast.makeText(activity, "\ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
        }
        final TextView confirmButton = (TextView)contentView.findViewById(R.id.txt_confirm);
        confirmButton.setText("\ub124, \ucc3e\uc544\uc8fc\uc138\uc694");
        confirmButton.setOnClickListener(new ReservationSubmitClickListener(activity, dateSpinner, dateAdapter, timeSpinner, timeAdapter, titleView, dates, times, valueList, keyList, dialog));
        timeSpinner.setOnTouchListener(new SpinnerTouchListener(activity, dateSpinner, dateAdapter));
        dateSpinner.setOnItemSelectedListener(new TimeSpinnerListener(activity, dateAdapter, confirmButton, timeAdapter, timeSpinner, dates, times, dateSpinner, titleView, valueList, keyList));
        timeSpinner.setOnItemSelectedListener(new ReservationSpinnerSelectionListener(activity, timeAdapter, confirmButton, dateSpinner, dateAdapter));
        final TextView cancelButton = (TextView)contentView.findViewById(R.id.txt_cancel);
        cancelButton.setTextColor(ContextCompat.getColor(activity, R.color.textPrimary));
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new NameSaveClickListener(activity, titleView, this.reservationCode, dialog));
        // Only the cancel button's text depends on serviceCode; it gets the same
        // NameSaveClickListener in both cases.
        if (activity.reservation.getString("serviceCode").equals("HC")) {
            cancelButton.setText("\uc608\uc57d\ucde8\uc18c");
            return;
        }
        cancelButton.setText("\uc608\uc57d\ud574\uc9c0");
    }
}
