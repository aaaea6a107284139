/*
 * On any dismissal of the dialog it is set on, resets ReminderGate.defaultValue to false, as both
 * review dialog buttons also do.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class ClearFlagDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        com.calnotix.dangjib.controller.ReviewReminders.ReminderGate.defaultValue = false;
    }
}
