package actions;

import android.view.View;
import android.widget.TextView;

import com.calnotix.dangjib.MainActivity;
import com.calnotix.dangjib.R;

/**
 * Posted by BadgeUpdater: shows the unread label on the messenger tab, or hides it when null.
 */
public final class ActivityTextRunnable implements Runnable {
    public final MainActivity activity;
    public final String text;

    public ActivityTextRunnable(int mode, MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        TextView badge = activity.findViewById(R.id.tab_messenger_badge);
        badge.setText(text);
        badge.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
