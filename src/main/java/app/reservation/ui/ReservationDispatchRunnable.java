/*
 * run switches on kind, and any kind other than 0 does nothing. For kind 0 the reservation's
 * progressSituation picks which of the four status label and value pairs is styled as current,
 * after all four are reset to the inactive look.
 */
package app.reservation.ui;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import androidx.core.content.ContextCompat;

/**
 * Kind 0 updates the progress steps of a reservation screen. target must be that screen, or the
 * cast throws ClassCastException.
 */
public final class ReservationDispatchRunnable
implements Runnable {
  public final int kind;
  public final Object target;

  public ReservationDispatchRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
      {
        ReservationDetailActivity activity = (ReservationDetailActivity) target;
        int step = activity.reservation.getInt("progressSituation");
        // Steps of 4 or more leave every label as it was; step 2, for example, resets indexes 0 to
        // 3 and then marks index 2.
        if (step < 4) {
          // Reset every step, then highlight the current one
          for (int j = 0; j < 4; j++) {
            activity.statusLabels[j].setBackgroundResource(R.drawable.bg_status_inactive);
            activity.statusLabels[j].setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorStatusInactive));
            activity.statusValues[j].setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorStatusInactive));
          }

          activity.statusLabels[step].setBackgroundResource(R.drawable.bg_status_current);
          activity.statusLabels[step].setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorStatusCurrent));
          // The current step's value text takes textPrimary, while its label takes the current
          // status color.
          activity.statusValues[step].setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.textPrimary));
        }
        break;
      }
    }
  }
}
