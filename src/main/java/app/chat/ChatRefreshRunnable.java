/*
 * Refreshes one row of the chat list when run, using the fragment held by the callback to reach
 * the adapter.
 */
package app.chat;

public final class ChatRefreshRunnable implements Runnable {
    public final ChatListFragmentCallback callback;
    /**
     * This is an adapter index; 0 refreshes only the first row.
     */
    public final int position;

    public ChatRefreshRunnable(final ChatListFragmentCallback callback, final int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void run() {
        // Refreshes the single row at position.
        this.callback.fragment.recyclerView.getAdapter().notifyItemRangeChanged(this.position, 1);
    }
}
