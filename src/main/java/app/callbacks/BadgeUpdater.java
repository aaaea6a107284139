/*
 * Sets the launcher badge count and, when MainActivity already has a content view, posts an
 * ActivityTextRunnable in mode 1 carrying the text onto that view's message queue.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;

import com.calnotix.dangjib.MainActivity;

import actions.ActivityTextRunnable;
import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

public final class BadgeUpdater {
    public final MainActivity activity;

    public BadgeUpdater(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void updateBadge(int count, String text) {
        View view = activity.contentView;
        // With no content view yet, the text step is skipped but the badge count is still applied.
        if (view != null) {
            view.post(new ActivityTextRunnable(1, activity, text));
        }
        // A ShortcutBadgeException is swallowed and logged only when the ShortcutBadger tag is
        // loggable at DEBUG, so an unsupported launcher never reaches the caller.
        try {
            ShortcutBadger.applyCountOrThrow(activity, count);
        } catch (ShortcutBadgeException e) {
            if (Log.isLoggable("ShortcutBadger", Log.DEBUG)) {
                Log.d("ShortcutBadger", "Unable to execute badge", e);
            }
        }
    }
}
