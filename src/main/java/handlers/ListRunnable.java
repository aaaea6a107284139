package handlers;

import com.calnotix.dangjib.ui.messenger.ChatActivity;

import java.util.List;

/**
 * Posted after newer messages of a reloaded page were appended: inserts their rows after the ones
 * already shown and scrolls to the last one.
 */
public final class ListRunnable implements Runnable {
    public final ChatActivity.MessageUpdater updater;
    public final List added;

    public ListRunnable(final ChatActivity.MessageUpdater updater, final List added) {
        this.updater = updater;
        this.added = added;
    }

    @Override
    public final void run() {
        final ChatActivity activity = this.updater.activity;
        final int count = this.added.size();
        activity.recyclerView.getAdapter().notifyItemRangeInserted(activity.messages.size() - count, count);
        activity.recyclerView.scrollToPosition(activity.messages.size() - 1);
    }
}
