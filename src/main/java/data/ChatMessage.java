package data;

import com.google.gson.annotations.SerializedName;
import com.parse.DParseDateFormat;

import java.util.Date;

/**
 * One message of a chat room, as the chat API returns it in chats.
 */
public final class ChatMessage {
    @SerializedName("text")
    public String text;

    @SerializedName("senderId")
    public String senderId;

    /** True for a message the signed-in user sent. */
    @SerializedName("mine")
    public boolean mine;

    /** Send time as an ISO-8601 date string. */
    @SerializedName("sentAt")
    public String sentAt;

    /** Send time as the server formats it for display. */
    @SerializedName("timeText")
    public String timeText;

    /**
     * The send time; an empty or unreadable sentAt gives the current time.
     */
    public Date getDate() {
        Date date = sentAt != null ? DParseDateFormat.getInstance().parse(sentAt) : null;
        return date != null ? date : new Date();
    }
}
