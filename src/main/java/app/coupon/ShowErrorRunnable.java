/*
 * Closes a progress dialog and shows the ParseException's message in a new dialog with a confirm
 * button, using the fragment's context. It touches views, so it must run on the UI thread.
 */
package app.coupon;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.parse.ParseException;
import com.calnotix.dangjib.R;

public final class ShowErrorRunnable implements Runnable {
    public final Fragment fragment;
    public final MaterialDialog dialog;
    public final ParseException error;

    public ShowErrorRunnable(Fragment fragment, MaterialDialog dialog, ParseException error) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public void run() {
        this.dialog.dismiss();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.fragment.requireContext());
        builder.content(this.error.getMessage());
        builder.positiveText(R.string.confirm);
        builder.show();
    }
}
