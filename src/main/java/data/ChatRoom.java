package data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.parse.CachedParseFile;
import com.parse.GetDataStreamCallback;

/**
 * One chat room, as the chat API returns it in rooms and roomInfo.
 */
public final class ChatRoom {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /** Name colour as "#RRGGBB". */
    @SerializedName("color")
    public String color;

    @SerializedName("tag")
    public ChatTag tag;

    @SerializedName("lastMessage")
    public String lastMessage;

    @SerializedName("time")
    public String time;

    /** Unread count as the list shows it, e.g. "3" or "99+". */
    @SerializedName("count")
    public String count;

    @SerializedName("unread")
    public boolean unread;

    @SerializedName("online")
    public boolean online;

    /** URL of the room's avatar image. */
    @SerializedName("image")
    public String image;

    /** The car of the room, shown above the messages. */
    @SerializedName("plateNumber")
    public String plateNumber;

    @SerializedName("carInfo")
    public String carInfo;

    /** True while the car's details are still to be given. */
    @SerializedName("infoRequired")
    public boolean infoRequired;

    public boolean isUnread() {
        return unread;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Downloads the avatar image. Without an image the callback is not called, so the placeholder
     * the caller set stays.
     */
    public void loadAvatar(GetDataStreamCallback callback) {
        if (TextUtils.isEmpty(image)) {
            return;
        }
        new CachedParseFile(image).getDataStreamInBackground(callback);
    }

    public void loadImage(GetDataStreamCallback callback) {
        loadAvatar(callback);
    }

    /**
     * The label shown beside the room name.
     */
    public static final class ChatTag {
        @SerializedName("text")
        public String text;

        /** Label background as "#RRGGBB"; null for none. */
        @SerializedName("color")
        public String color;
    }
}
