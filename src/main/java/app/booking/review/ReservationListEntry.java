/*
 * Parcels a Parse "ReservationListEntity" row in a fixed sequence: objectId, serviceName,
 * providerName, dateInfo, state, isPast, url, created and updated dates, then isPast again.
 * CREATOR reads back the same sequence.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.ParseClassName;

import java.util.Date;

@ParseClassName("ReservationListEntity")
public final class ReservationListEntry extends DatedParseObject<ReservationListEntry> {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getObjectId());
        dest.writeString(this.getString("serviceName"));
        dest.writeString(this.getString("providerName"));
        dest.writeString(this.getString("dateInfo"));
        dest.writeString(this.getString("state"));
        dest.writeInt(this.getBoolean("isPast") ? 1 : 0);
        dest.writeString(this.getString("url"));
        dest.writeSerializable(this.getCreatedAt());
        dest.writeSerializable(this.getUpdatedAt());
        // isPast appears twice in the stream; both writes and both reads have to stay paired by
        // position, or every later read shifts.
        dest.writeInt(this.getBoolean("isPast") ? 1 : 0);
    }

    public static final Creator<ReservationListEntry> CREATOR = new Creator<ReservationListEntry>() {
        @Override
        public ReservationListEntry createFromParcel(Parcel source) {
            ReservationListEntry entity = new ReservationListEntry();
            entity.setObjectId(source.readString());

            String temp;
            // A null string on the wire removes that key instead of storing null, for each of the
            // string fields below.
            if ((temp = source.readString()) != null) entity.put("serviceName", temp);
            else entity.remove("serviceName");
            if ((temp = source.readString()) != null) entity.put("providerName", temp);
            else entity.remove("providerName");
            if ((temp = source.readString()) != null) entity.put("dateInfo", temp);
            else entity.remove("dateInfo");
            if ((temp = source.readString()) != null) entity.put("state", temp);
            else entity.remove("state");
            entity.put("isPast", 1 == source.readInt());
            if ((temp = source.readString()) != null) entity.put("url", temp);
            else entity.remove("url");

            // The timestamps go into the fallbackCreatedAt and fallbackUpdatedAt fields rather
            // than through put.
            entity.fallbackCreatedAt = (Date) source.readSerializable();
            entity.fallbackUpdatedAt = (Date) source.readSerializable();

            // The second isPast read overwrites the first with the same flag, since it was written
            // twice.
            entity.put("isPast", 1 == source.readInt());

            return entity;
        }

        @Override
        public ReservationListEntry[] newArray(int size) {
            return new ReservationListEntry[size];
        }
    };
}
