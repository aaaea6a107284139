package app.chat;

import data.ChatRoom;

import java.util.ArrayList;

public final class ChatListRefreshRunnable implements Runnable {
    public final ChatListFragmentCallback callback;
    public final int previousCount;

    public ChatListRefreshRunnable(final ChatListFragmentCallback callback, final int previousCount) {
        this.callback = callback;
        this.previousCount = previousCount;
    }

    @Override
    public final void run() {
        final ChatListFragment fragment = this.callback.fragment;
        final ArrayList<ChatRoom> items = fragment.items;
        // An unchanged count refreshes all rows, e.g. (0, 3) for 3; a changed count or a null list
        // reloads the whole list.
        if (items != null && this.previousCount == items.size()) {
            fragment.recyclerView.getAdapter().notifyItemRangeChanged(0, fragment.items.size());
        } else {
            fragment.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
