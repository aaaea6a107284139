/*
 * Completes a cloud function call made for a ReservationContext. On failure it shows the exception
 * message in an OK dialog; on success it marks the fragment verified, closes the dialog and resets
 * the code input. The UI work is posted through requireActivity().runOnUiThread, and
 * requireActivity and requireContext throw IllegalStateException if the fragment is no longer
 * attached when the result or the posted Runnable runs.
 */
package app.reservation.ui;

import com.calnotix.dangjib.R;
import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles the result of a cloud function call for ReservationContext; the returned list itself is
 * never read.
 */
public final class FragmentLoadCallback implements FunctionCallback<ArrayList<HashMap<String, Object>>>
{
    public final MaterialDialog dialog;
    public final ReservationContext fragment;

    public FragmentLoadCallback(final ReservationContext fragment, final MaterialDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void done(final ArrayList<HashMap<String, Object>> list, final ParseException ex) {
        // On error the dialog is dismissed directly in this callback, while the message dialog is
        // posted through requireActivity().runOnUiThread.
        if (ex != null) {
            fragment.requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(fragment.requireContext());
                    appDialogBuilder.content(ex.getMessage());
                    appDialogBuilder.positiveText(R.string.ok);
                    appDialogBuilder.show();
                }
            });
            this.dialog.dismiss();
            return;
        }
        fragment.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setVerified(true) runs before the dialog closes and the code field is reset, all
                // in the same posted Runnable.
                fragment.setVerified(true);
                dialog.dismiss();
                final CodeInputDialog codeDialog = fragment.codeDialog;
                // Focus is cleared before the text is emptied, so the field is left blank and
                // unfocused for the next entry.
                codeDialog.codeInput.clearFocus();
                codeDialog.codeInput.setText("");
            }
        });
    }
}
