package app.chat;

public final class ChatRefreshRunnable implements Runnable {
    public final ChatListFragmentCallback callback;
    public final int position;

    public ChatRefreshRunnable(final ChatListFragmentCallback callback, final int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void run() {
        // Calls a.c for the single row at position, with a count of 1.
        this.callback.fragment.recyclerView.getAdapter().a.c(this.position, 1);
    }
}
