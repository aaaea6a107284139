/*
 * Parcels a Parse user record as objectId, phone, userFullName, the objectIds of its linked
 * consumer and house-clean cleaner, isPhoneVerified and both timestamps. Links are written as ids
 * only, so a Consumer that embeds this user in its own parcel is not nested again.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Date;

@ParseClassName("_User")
public final class UserAccount extends DatedParseUser<UserAccount> {
    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getObjectId());
        dest.writeString(this.getString("phone"));
        dest.writeString(this.getString("userFullName"));
        Consumer entity = (Consumer) this.getParseObject("consumer");
        dest.writeString(entity != null? entity.getObjectId() : null);
        HouseCleaner cleaner = (HouseCleaner) this.getParseObject("houseCleanCleaner");
        dest.writeString(cleaner != null? cleaner.getObjectId() : null);
        dest.writeInt(this.getBoolean("isPhoneVerified") ? 1 : 0);
        dest.writeSerializable(this.getCreatedAt());
        dest.writeSerializable(this.getUpdatedAt());
    }

    public static final Creator<UserAccount> CREATOR = new Creator<UserAccount>() {
        @Override
        public UserAccount createFromParcel(Parcel source) {
            UserAccount user = new UserAccount();
            user.setObjectId(source.readString());
            String temp;
            // Null strings leave the key unset; unlike the other readers here, nothing is removed.
            if ((temp = source.readString()) != null) user.put("phone", temp);
            if ((temp = source.readString()) != null) user.put("userFullName", temp);
            // createWithoutData makes an unfetched pointer holding only the objectId, so the
            // linked record must be fetched before its data is used.
            if ((temp = source.readString()) != null)
                user.put("consumer",
                    ParseObject.createWithoutData(Consumer.class, temp));
            if ((temp = source.readString()) != null)
                user.put("houseCleanCleaner",
                    ParseObject.createWithoutData(HouseCleaner.class, temp));
            user.put("isPhoneVerified", 1 == source.readInt());

            // The timestamps land in the fallback fields instead of going through put.
            user.fallbackCreatedAt = (Date) source.readSerializable();
            user.fallbackUpdatedAt = (Date) source.readSerializable();
            return user;
        }

        @Override
        public UserAccount[] newArray(int size) {
            return new UserAccount[size];
        }
    };
}
