/*
 * Builds and shows the dialog offered when the cleaning team cancels, or shows a long toast if the
 * lookup failed. The dialog reuses the club_rules frame with a close button, a confirm text and a
 * cancel text. It inflates a radio group, a spinner and a label into its content slot. Each
 * control gets its own listener object that receives the views, the date and time lists and the
 * dialog, so choosing, confirming and cancelling are handled outside this class.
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

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class ReservationCancelDialogTask implements Runnable {
    public final ParseException error;
    public final ArrayList dates;
    public final ArrayList times;
    public final int position;
    public final ReservationDetailActivity activity;

    public ReservationCancelDialogTask(ReservationDetailActivity activity, ParseException error, int position, ArrayList dates, ArrayList times) {
        this.activity = activity;
        this.error = error;
        this.position = position;
        this.dates = dates;
        this.times = times;
    }

    @Override
    public final void run() {
        if (error != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.customView(R.layout.club_rules, false);
            // Touching outside does not close the dialog, so it can only end through its own
            // controls.
            builder.canceledOnTouchOutside(false);
            MaterialDialog dialog = builder.build();

            View root = dialog.getCustomView();

            TextView title = root.findViewById(R.id.txt_title);
            title.setText("클리닝팀 사정으로 취소");

            ImageButton closeButton = root.findViewById(R.id.btn_close);
            // Mode 1 takes the default branch, which simply dismisses the dialog.
            closeButton.setOnClickListener(
                new DismissClickListener(dialog, 1)
            );

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true, inflate returns the layout_select_contents container rather
            // than the inflated layout, so the lookups below search that container.
            View contentRoot = inflater.inflate(R.layout.dialog_cancel_2, (ViewGroup) root.findViewById(R.id.layout_select_contents), true);
            RadioGroup group = contentRoot.findViewById(R.id.group);
            Spinner spinner = contentRoot.findViewById(R.id.spinner);
            TextView dateLabel = contentRoot.findViewById(R.id.txt);

            // Every child of the group is cast to RadioButton, so any other child type in the
            // layout would throw ClassCastException.
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton button = (RadioButton) group.getChildAt(i);
                button.setButtonDrawable(activity.createRadioDrawable());
            }

            final HintSpinnerAdapter adapter = new HintSpinnerAdapter(activity);

            // The spinner is hidden and filled only when both lists are non-empty. Otherwise it
            // keeps its layout visibility and gets no adapter.
            if (times.size() != 0 && dates.size() != 0) {
                spinner.setVisibility(View.GONE);
                adapter.setDropDownViewResource(R.layout.item_club);
                // The placeholder takes index 0, so times entry i sits at position i+1; for
                // example, two times give an adapter of three items.
                adapter.add("날짜 선택");
                adapter.addAll(times);

                spinner.setAdapter(adapter);
            }

            TextView confirm = root.findViewById(R.id.txt_confirm);
            confirm.setText("네, 찾아주세요");
            confirm.setOnClickListener(
            	new ReservationSubmitListener(
            		activity, group, spinner, adapter, title, root, times, dates, dialog
            	)
            );

            TextView cancel = root.findViewById(R.id.txt_cancel);
            cancel.setText("예약취소");
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(
            	new CancelReasonClickListener(activity, group, root, position, dialog)
            );

            group.setOnCheckedChangeListener(
                new RescheduleCheckedChangeListener(activity, dateLabel, cancel, times, dates, spinner, contentRoot, adapter, confirm)
            );

            dialog.show();
        }
    }
}
