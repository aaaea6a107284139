/*
 * Converts an Event to a Parcel and back: its object id, four optional text fields, and its
 * creation and update dates. On read the dates go into the fallback fields of DatedParseObject.
 * getCreatedAt and getUpdatedAt return those fields when the Parse values are null. As a result,
 * the dates survive repeated write-and-read cycles.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.ParseClassName;

import java.util.Date;

@ParseClassName("Event")
public final class Event extends DatedParseObject<Event> {

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            final Event event = new Event();

            event.setObjectId(source.readString());

            // Each text field is put only when it is non-null; otherwise its key is removed. The
            // four reads must stay in the order duration, detailUrl, webUrl, bannerUrl.
            final String duration = source.readString();
            if (null != duration) {
                event.put("duration", duration);
            } else {
                event.remove("duration");
            }
            final String detailUrl = source.readString();
            if (null != detailUrl) {
                event.put("detailUrl", detailUrl);
            } else {
                event.remove("detailUrl");
            }
            final String webUrl = source.readString();
            if (null != webUrl) {
                event.put("webUrl", webUrl);
            } else {
                event.remove("webUrl");
            }
            final String bannerUrl = source.readString();
            if (null != bannerUrl) {
                event.put("bannerUrl", bannerUrl);
            } else {
                event.remove("bannerUrl");
            }
            // These values are kept in the fallback fields, not under keys. getCreatedAt and
            // getUpdatedAt return them whenever the Parse-managed dates are null.
            event.fallbackCreatedAt = (Date) source.readSerializable();
            event.fallbackUpdatedAt = (Date) source.readSerializable();

            return event;
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getObjectId());
        dest.writeString(getString("duration"));
        dest.writeString(getString("detailUrl"));
        dest.writeString(getString("webUrl"));
        dest.writeString(getString("bannerUrl"));
        // On an Event that was itself rebuilt from a parcel, getCreatedAt returns the fallback
        // date. Writing it again keeps the same dates.
        dest.writeSerializable(getCreatedAt());
        dest.writeSerializable(getUpdatedAt());
    }
}
