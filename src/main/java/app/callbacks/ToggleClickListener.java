package app.callbacks;

import android.view.View;

import com.calnotix.dangjib.MainActivity;

/**
 * Mode 0 is the review dialog's other button; it schedules the reminder with 2, where the store
 * button uses 1.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ToggleClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                String tag = MainActivity.TAG;
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.getClass();
                com.calnotix.dangjib.controller.ReviewReminders.scheduleReminder(2);
                com.calnotix.dangjib.controller.ReviewReminders.ReminderGate.defaultValue = false;
                mainActivity.reviewDialog.dismiss();
                return;
            default:
                com.google.android.material.datepicker.s_2 picker = (com.google.android.material.datepicker.s_2) this.target;
                picker.a1.setEnabled(picker.S().m());
                picker.Y0.toggle();
                // N0 flips between 1 and 0, and any value other than 1 becomes 1.
                picker.N0 = picker.N0 != 1 ? 1 : 0;
                picker.W(picker.Y0);
                picker.V();
                return;
        }
    }
}
