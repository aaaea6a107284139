/*
 * Opens this app's store listing, schedules a reminder, clears the reminder gate and closes
 * MainActivity's adDialog; modes other than 0 do nothing.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.calnotix.dangjib.MainActivity;

/**
 * Mode 0 is the store button of MainActivity's review dialog.
 */
public final class MarketClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public MarketClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // Tries the market scheme first; a device with no handler for it throws
                // ActivityNotFoundException, which leads to the web fallback.
                Intent data = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + mainActivity.getPackageName()));
                try {
                    mainActivity.startActivity(data);
                } catch (ActivityNotFoundException e) {
                    // The same listing by web address; resolveActivity checks for a handler before
                    // starting, which avoids a second ActivityNotFoundException.
                    data.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName()));
                    if (data.resolveActivity(mainActivity.getPackageManager()) != null) {
                        mainActivity.startActivity(data);
                    } else {
                        // With no handler for either address, only a short toast is shown.
                        Toast.makeText(mainActivity, "\uc2a4\ud1a0\uc5b4\ub85c \uc774\ub3d9\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                    }
                }
                // These run whatever happened with the store, so the dialog closes even when only
                // the toast appeared; scheduleReminder gets 1 here and 2 in
                // RemindLaterClickListener.
                com.calnotix.dangjib.controller.ReviewReminders.scheduleReminder(1);
                com.calnotix.dangjib.controller.ReviewReminders.ReminderGate.defaultValue = false;
                mainActivity.adDialog.dismiss();
                return;
        }
    }
}
