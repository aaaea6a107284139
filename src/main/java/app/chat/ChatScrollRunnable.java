/*
 * Refreshes the chat activity's message list and then scrolls to the newest message. The count
 * recorded before the update decides between a range change and a full reload.
 */
package app.chat;

import com.calnotix.dangjib.ui.messenger.ChatActivity;
import com.calnotix.dangjib.ui.messenger.ChatActivity.MessageUpdater;

public final class ChatScrollRunnable implements Runnable {
    public final ChatActivity.MessageUpdater updater;
    public final int previousCount;

    public ChatScrollRunnable(final MessageUpdater updater, final int previousCount) {
        this.updater = updater;
        this.previousCount = previousCount;
    }

    @Override
    public final void run() {
        final ChatActivity activity = this.updater.activity;
        // An unchanged message count refreshes every row; otherwise the whole list is reloaded.
        if (this.previousCount == activity.messages.size()) {
            activity.recyclerView.getAdapter().notifyItemRangeChanged(0, activity.messages.size());
        } else {
            activity.recyclerView.getAdapter().notifyDataSetChanged();
        }
        // The scroll targets the last index, for example 4 with five messages, so it runs after
        // the adapter has been notified.
        activity.recyclerView.scrollToPosition(activity.messages.size() - 1);
    }
}
