package data;

/**
 * The unread block of the chat room list: current is the unread count, total the highest count
 * shown as digits, and label the text shown above it (e.g. 99 and "99+").
 */
public final class PageInfo {
    public int current;
    public int total;
    public String label;
}
