package app.coupon;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.parse.ParseException;
import com.calnotix.dangjib.R;

/**
 * Closes the progress dialog, then shows the Parse error message with a confirm button. This
 * touches dialogs, so it must run on the UI thread.
 */
public final class ShowErrorRunnable implements Runnable {
    public final Fragment fragment;
    public final MaterialDialog dialog;
    public final ParseException e;

    public ShowErrorRunnable(Fragment fragment, MaterialDialog dialog, ParseException e) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.e = e;
    }

    @Override
    public void run() {
        this.dialog.dismiss();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.fragment.requireContext());
        builder.content(this.e.getMessage());
        builder.positiveText(R.string.confirm);
        builder.show();
    }
}
