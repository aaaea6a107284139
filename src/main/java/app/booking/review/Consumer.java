/*
 * Makes a Parse "Consumer" record Parcelable so it can pass between Android components.
 * writeToParcel always writes the objectId, then a 0/1 flag saying whether fetched data follows.
 * Only after a 1 does it write the linked user, service area, address-history JSON text and both
 * timestamps, and CREATOR reads the same fields in the same order.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.ParseClassName;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

@ParseClassName("Consumer")
public final class Consumer extends DatedParseObject<Consumer> {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getObjectId());

        // An unfetched object carries only its objectId; the reader sees flag 0 and skips every
        // other field.
        if (!isDataAvailable()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeParcelable((UserAccount) this.getParseUser("consumer"), flags);
            dest.writeString(this.getString("serviceArea"));
            // The JSON array crosses the parcel as its string form and is parsed back with new
            // JSONArray on the reading side.
            dest.writeString(this.getJSONArray("addressHistory").toString());
            dest.writeSerializable(this.getCreatedAt());
            dest.writeSerializable(this.getUpdatedAt());
        }

    }

    public static final Creator<Consumer> CREATOR = new Creator<Consumer>() {
        @Override
        public Consumer createFromParcel(Parcel source) {
            Consumer entity = new Consumer();
            entity.setObjectId(source.readString());
            if (1 == source.readInt()) {
                entity.put("consumer", (UserAccount) source.readParcelable(UserAccount.class.getClassLoader()));
                entity.put("serviceArea", source.readString());
                try {
                    entity.put("addressHistory", new JSONArray(source.readString()));
                } catch (JSONException e) {}
                entity.fallbackCreatedAt = (Date) source.readSerializable();
                entity.fallbackUpdatedAt = (Date) source.readSerializable();
            }

            return entity;
        }

        @Override
        public Consumer[] newArray(int size) {
            return new Consumer[size];
        }
    };
}
