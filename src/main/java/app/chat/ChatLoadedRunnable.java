package app.chat;

import com.calnotix.dangjib.ui.messenger.ChatActivity;

/**
 * Posted once the first page and the room info have loaded: shows the loaded messages (nothing
 * else tells the adapter about them) and settles the list on the last one.
 */
public final class ChatLoadedRunnable implements Runnable {
    public final ChatActivity activity;

    public ChatLoadedRunnable(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.recyclerView.getAdapter().notifyDataSetChanged();
        if (activity.messages != null && !activity.messages.isEmpty()) {
            activity.recyclerView.scrollToPosition(activity.messages.size() - 1);
        }
    }
}
