/*
 * Handles the confirm button of a dialog that asks for another cleaning team, where two spinners
 * pick a service and a further option. It checks in order that a radio option is checked and that
 * both spinners are past their hint row, then builds a "title:option" reason. When the code and
 * name lists are present, it maps the spinners' displayed texts back to a code and a value through
 * parallel lists. It passes all three to requestHouseClean and dismisses the dialog.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public final class ClubSelectClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final RadioGroup radioGroup;
    public final Spinner servicesSpinner;
    public final HintSpinnerAdapter servicesAdapter;
    public final Spinner serviceIdSpinner;
    public final HintSpinnerAdapter serviceIdAdapter;
    public final TextView titleView;
    public final View rootView;
    /**
     * codes pairs with names by index, and values with altNames; only codes and names are checked
     * for null or empty before use.
     */
    public final ArrayList<String> codes;
    public final ArrayList<String> names;
    public final ArrayList<String> values;
    public final ArrayList<String> altNames;
    public final MaterialDialog dialog;

    public ClubSelectClickListener(ReservationDetailActivity activity,
                                   RadioGroup radioGroup,
                                   Spinner servicesSpinner, HintSpinnerAdapter servicesAdapter,
                                   Spinner serviceIdSpinner, HintSpinnerAdapter serviceIdAdapter,
                                   TextView titleView, View rootView,
                                   ArrayList<String> codes, ArrayList<String> names,
                                   ArrayList<String> values, ArrayList<String> altNames,
                                   MaterialDialog dialog) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.servicesSpinner = servicesSpinner;
        this.servicesAdapter = servicesAdapter;
        this.serviceIdSpinner = serviceIdSpinner;
        this.serviceIdAdapter = serviceIdAdapter;
        this.titleView = titleView;
        this.rootView = rootView;
        this.codes = codes;
        this.names = names;
        this.values = values;
        this.altNames = altNames;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.getClass();
        // No option checked shows a toast and returns with the dialog still open.
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            ReservationToastHelper.showToast(activity, R.string.client_hcw_cancel_select_reason_dialog, activity, Toast.LENGTH_SHORT);
        } else {
            int servicesPosition;
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.change_other_club:
                case R.id.change_other_cleaner:
                    servicesPosition = servicesSpinner.getSelectedItemPosition();
                    servicesAdapter.getClass();
                    // Position 0 of each spinner is the hint, not a real choice
                    boolean missingSelection = true;
                    // serviceIdPosition is read only when servicesPosition is a real choice. Either
                    // spinner left at 0 shows a toast and keeps the dialog open.
                    if (servicesPosition != 0) {
                        int serviceIdPosition = serviceIdSpinner.getSelectedItemPosition();
                        serviceIdAdapter.getClass();
                        if (serviceIdPosition != 0) {
                            missingSelection = false;
                        }
                    }

                    if (missingSelection) {
                        ReservationToastHelper.showToast(activity, R.string.reservation_find_cleaner_enter_date, activity, Toast.LENGTH_SHORT);
                        // Returning here keeps the dialog open so both spinners can still be set.
                        return;
                    }

                    // The title text is read at click time, so its current text is what goes into
                    // the reason.
                    CharSequence labelSeq = titleView.getText();
                    String labelStr = labelSeq.toString();
                    int checkedId = radioGroup.getCheckedRadioButtonId();
                    View radioView = rootView.findViewById(checkedId);
                    RadioButton radio = (RadioButton) radioView;
                    String detail = radio.getText().toString();
                    StringBuilder sb = new StringBuilder();
                    sb.append(labelStr);
                    sb.append(":");
                    sb.append(detail);
                    // With title "Change" and option "Other team", the reason becomes
                    // "Change:Other team".
                    String reason = sb.toString();
                    // code and value stay null when codes or names is null or empty; values and
                    // altNames must be usable whenever codes and names are non-empty.
                    String code = null;
                    String value = null;
                    if (codes != null && names != null && codes.size() != 0 && names.size() != 0) {
                        // Lookups go by displayed text, so servicesSpinner's item must be in names
                        // and serviceIdSpinner's in altNames, or indexOf gives -1 and get throws.
                        // codes must line up with names by position, and values with altNames.
                        int servicesIndex = names.indexOf(servicesSpinner.getSelectedItem().toString());
                        Object codeObj = codes.get(servicesIndex);
                        code = (String) codeObj;
                        String selectedB = serviceIdSpinner.getSelectedItem().toString();
                        // For example, if altNames is ["x","y"] and the spinner shows "y", index 1
                        // selects values.get(1).
                        int serviceIdIndex = altNames.indexOf(selectedB);
                        Object valObj = values.get(serviceIdIndex);
                        value = (String) valObj;
                    }

                    // requestHouseClean receives the reason plus the two mapped strings, which may
                    // both be null.
                    activity.requestHouseClean(reason, code, value);
                    dialog.dismiss();
                    return;
                // Any other checked id returns without a toast and keeps the dialog open.
                default:
                    return;
            }
        }
    }
}
