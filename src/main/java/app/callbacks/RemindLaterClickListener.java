/*
 * Mode 0 schedules a reminder with argument 2 (the store button in MarketClickListener passes 1),
 * clears ReminderGate.defaultValue and dismisses MainActivity's adDialog without opening anything;
 * other modes do nothing.
 */
package app.callbacks;

import android.view.View;

import com.calnotix.dangjib.MainActivity;

public final class RemindLaterClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public RemindLaterClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                com.calnotix.dangjib.controller.ReviewReminders.scheduleReminder(2);
                com.calnotix.dangjib.controller.ReviewReminders.ReminderGate.defaultValue = false;
                mainActivity.adDialog.dismiss();
                return;
        }
    }
}
