/*
 * Receives a loaded room list, dismisses the progress dialog and swaps the list into the fragment.
 * It then posts a ChatListRefreshRunnable to the RecyclerView, carrying the old row count. A null
 * list also schedules ActionRunnable with code 2 on the UI thread.
 */
package app.chat;

import app.callbacks.ActionRunnable;
import data.ChatRoom;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public final class ChatListFragmentCallback {
    public final ChatListFragment fragment;
    public final MaterialDialog dialog;

    public ChatListFragmentCallback(final ChatListFragment fragment, final MaterialDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final void onChatsLoaded(final ArrayList<ChatRoom> items) {
        this.dialog.dismiss();
        final ChatListFragment parent = this.fragment;
        if (items == null) {
            parent.getActivity().runOnUiThread(new ActionRunnable(2, this));
        }
        // The list is replaced and refreshed even when loading failed
        final ArrayList<ChatRoom> previousItems = parent.items;
        // The old count picks the refresh: for example 3 rows before and 3 after gives a range
        // change, while 3 before and 5 after gives a full reload.
        final int previousCount = previousItems != null ? previousItems.size() : 0;
        parent.items = items;
        parent.recyclerView.post(new ChatListRefreshRunnable(this, previousCount));
    }
}
