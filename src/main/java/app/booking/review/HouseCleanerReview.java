/*
 * Converts a review of a house cleaner to a Parcel and back. The parcel holds the id, the nested
 * cleaner, user and consumer, the int grade, service id, review text, booked date and the
 * closeableUntil date. The nested cleaner carries its own availability flag. A review can
 * therefore hold a cleaner that has only its id. getProvider returns that cleaner as the shared
 * base type.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.ParseClassName;

import java.util.Date;

@ParseClassName("HouseCleanCleanerReview")
public final class HouseCleanerReview extends BookingReviewBase {

    public static final Creator<HouseCleanerReview> CREATOR = new Creator<HouseCleanerReview>() {
        @Override
        public HouseCleanerReview createFromParcel(Parcel source) {
            final HouseCleanerReview review = new HouseCleanerReview();

            review.setObjectId(source.readString());

            // HouseCleaner.CREATOR reads the cleaner's flag and, when the flag is 1, its fields.
            // All of this happens before the user entry that follows.
            final HouseCleaner provider = source.readParcelable(HouseCleaner.class.getClassLoader());
            if (null != provider) {
                review.put("provider", provider);
            } else {
                review.remove("provider");
            }

            final UserAccount user = source.readParcelable(UserAccount.class.getClassLoader());
            if (null != user) {
                review.put("user", user);
            } else {
                review.remove("user");
            }

            // A null written for a missing consumer reads back as null. The key is then removed
            // rather than set to null.
            final Consumer consumer = source.readParcelable(Consumer.class.getClassLoader());
            if (null != consumer) {
                review.put("consumer", consumer);
            } else {
                review.remove("consumer");
            }

            review.put("grade", source.readInt());

            String serviceId = source.readString();
            if (null != serviceId) {
                review.put("serviceId", serviceId);
            } else {
                review.remove("serviceId");
            }

            // The review text is restored through setReview and may be null at this point.
            review.setReview(source.readString());

            String bookedDate = source.readString();
            if (null != bookedDate) {
                review.put("bookedDate", bookedDate);
            } else {
                review.remove("bookedDate");
            }

            // A null closeableUntil written through writeSerializable comes back as null, and the
            // key is removed.
            final Date closeableUntil = (Date)source.readSerializable();
            if (null != closeableUntil) {
                review.put("closeableUntil", closeableUntil);
            } else {
                review.remove("closeableUntil");
            }

            return review;
        }

        @Override
        public HouseCleanerReview[] newArray(int size) {
            return new HouseCleanerReview[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getObjectId());
        // The provider cast requires a HouseCleaner under "provider". This matches what
        // createFromParcel stores there.
        dest.writeParcelable((HouseCleaner)getParseObject("provider"), flags);
        dest.writeParcelable((UserAccount)getParseUser("user"), flags);
        dest.writeParcelable((Consumer)getParseObject("consumer"), flags);
        dest.writeInt(getInt("grade"));
        dest.writeString(getString("serviceId"));
        dest.writeString(getString("review"));
        dest.writeString(getString("bookedDate"));
        dest.writeSerializable(getDate("closeableUntil"));
    }

    @Override
    public ServiceProviderBase getProvider() {
        // The provider is cast to HouseCleaner but exposed as ServiceProviderBase, so callers get
        // the shared counts, average, user and image.
        return (HouseCleaner)this.getParseObject("provider");
    }
}
