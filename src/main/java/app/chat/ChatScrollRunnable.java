package app.chat;

import com.calnotix.dangjib.ui.messenger.ChatActivity;
import com.calnotix.dangjib.ui.messenger.ChatActivity.MessageUpdater;

public final class ChatScrollRunnable implements Runnable {
    public final ChatActivity.MessageUpdater activity;
    public final int position;

    public ChatScrollRunnable(final MessageUpdater updater, final int position) {
        this.activity = updater;
        this.position = position;
    }

    @Override
    public final void run() {
        final ChatActivity activity = this.activity.activity;
        // A position equal to the message count refreshes every row; otherwise the whole list is
        // reloaded.
        if (this.position == activity.messages.size()) {
            activity.recyclerView.getAdapter().notifyItemRangeChanged(0, activity.messages.size());
        } else {
            activity.recyclerView.getAdapter().notifyDataSetChanged();
        }
        // Scrolls to the last message; an empty list gives -1 here.
        activity.recyclerView.scrollToPosition(activity.messages.size() - 1);
    }
}
