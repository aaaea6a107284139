/*
 * Shows the dialog for a reservation date that cannot be served, or a long toast if the lookup
 * failed. It fills a spinner with a placeholder followed by the time list. It wires the confirm
 * text to ReservationConfirmClickListener and the cancel text to CancelConfirmListener, and
 * recolors the confirm text as the spinner selection changes.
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

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class ReservationDialogTask implements Runnable {
    public final ParseException error;
    public final ArrayList dates;
    public final ArrayList times;
    public final int position;
    public final ReservationDetailActivity activity;

    public ReservationDialogTask(ReservationDetailActivity activity, ParseException error, int position, ArrayList dates, ArrayList times) {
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
            builder.canceledOnTouchOutside(false);
            MaterialDialog dialog = builder.build();

            View root = dialog.getCustomView();
            TextView title = (TextView) root.findViewById(R.id.txt_title);
            title.setText("예약 날짜에 불가능");

            ImageButton closeButton = (ImageButton) root.findViewById(R.id.btn_close);

            closeButton.setOnClickListener(new DialogCloseClickListener(dialog));
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true, inflate returns the layout_select_contents container, so the
            // spinner is looked up inside it.
            View dialogView = inflater.inflate(R.layout.dialog_cancel_1, (ViewGroup) root.findViewById(R.id.layout_select_contents), true);

            Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner);
            final HintSpinnerAdapter adapter = new HintSpinnerAdapter(activity);

            // The dialog is shown only when both lists have entries. Otherwise a short retry toast
            // appears, and the listeners below are still attached to a dialog that is never shown.
            if (times.size() != 0 && dates.size() != 0) {
	            adapter.setDropDownViewResource(R.layout.item_club);
	            adapter.add("날짜 선택");
	            // The placeholder sits at index 0 with the times after it, so three times give
	            // four spinner items, and times entry i is at position i+1.
	            adapter.addAll(times);
	            spinner.setAdapter(adapter);

	            dialog.show();
            } else {
	            Toast.makeText(activity, "다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }

            TextView confirm = (TextView) root.findViewById(R.id.txt_confirm);
            confirm.setText("네, 찾아주세요");

            confirm.setOnClickListener(
            	new ReservationConfirmClickListener(
            		activity, spinner, adapter, title, dates, times, dialog
	            )
            );

            // The confirm text turns gray while the placeholder is selected and switches to the
            // primary color once a real entry is chosen.
            spinner.setOnItemSelectedListener(new ColorSpinnerListener(activity, adapter, confirm));

            TextView cancel = (TextView) root.findViewById(R.id.txt_cancel);
            // The cancel text is colored primary up front, since no spinner listener changes it.
            cancel.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            cancel.setText("예약취소");
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(
            	new CancelConfirmListener(activity, title, position, dialog)
            );
        }
    }
}
