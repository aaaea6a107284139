package app.chat;

import com.calnotix.dangjib.ui.messenger.ChatActivity;

/**
 * Posted after a new message was appended: shows the new last row and scrolls to it.
 */
public final class MessageAddedRunnable implements Runnable {
    public final ChatActivity.MessageUpdater updater;

    public MessageAddedRunnable(final ChatActivity.MessageUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        final ChatActivity activity = this.updater.activity;
        final int last = activity.messages.size() - 1;
        activity.recyclerView.getAdapter().notifyItemInserted(last);
        activity.recyclerView.scrollToPosition(last);
    }
}
