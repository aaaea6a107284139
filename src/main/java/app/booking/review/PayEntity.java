/*
 * Converts a payment entry to a Parcel and back. The parcel holds the id, text, description, an
 * int value, a list of string-to-string service maps, and the creation and update dates.
 * getServices returns a copy of the stored list, or null when there is none. writeToParcel sends
 * that result through writeList, and createFromParcel removes the key when the list reads back as
 * null. The dates are restored into the fallback fields of DatedParseObject.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.ParseClassName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@ParseClassName("payEntity")
public final class PayEntity extends DatedParseObject<PayEntity> {

    public static final Creator<PayEntity> CREATOR = new Creator<PayEntity>() {
        @Override
        public PayEntity createFromParcel(Parcel source) {
            final PayEntity entity = new PayEntity();
            entity.setObjectId(source.readString());

            String text = source.readString();
            if (null != text) {
                entity.put("text", text);
            } else {
                entity.remove("text");
            }

            String description = source.readString();
            if (null != description) {
                entity.put("description", description);
            } else {
                entity.remove("description");
            }

            // The value is always written as an int, so it is always put back.
            entity.put("value", source.readInt());

            // readArrayList restores each map as a HashMap. The cast to String values is unchecked
            // and relies on what writeToParcel wrote.
            @SuppressWarnings("unchecked")
            final ArrayList<HashMap<String, String>> services = source.readArrayList(PayEntity.class.getClassLoader());
            if (null != services) {
                entity.put("services", services);
            } else {
                entity.remove("services");
            }

            // The dates go to the fallback fields, which getCreatedAt and getUpdatedAt return when
            // the Parse dates are null.
            entity.fallbackCreatedAt = (Date) source.readSerializable();
            entity.fallbackUpdatedAt = (Date) source.readSerializable();

            return entity;
        }

        @Override
        public PayEntity[] newArray(int size) {
            return new PayEntity[size];
        }
    };

    public ArrayList<HashMap<String, String>> getServices() {
        // The list itself is copied into a new ArrayList, but the maps inside are shared. The
        // result is null when there is no "services" list.
        return null != getList("services") ? new ArrayList<>(getList("services")) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getObjectId());
        dest.writeString(getString("text"));
        dest.writeString(getString("description"));
        dest.writeInt(getInt("value"));
        // writeList receives the copy or null. A null list reads back as null, and then "services"
        // is removed.
        dest.writeList(getServices());
        dest.writeSerializable(getCreatedAt());
        dest.writeSerializable(getUpdatedAt());
    }
}
