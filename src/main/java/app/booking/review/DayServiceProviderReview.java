/*
 * Converts a review of a day-service provider to a Parcel and back. The parcel holds the object
 * id, then the provider, user and consumer as nested Parcelables, the int grade, service id,
 * review text, booked date and a closeableUntil date. Each nested object writes and reads its own
 * fields inside this same stream, so both sides must keep this exact order. getProvider returns
 * the stored provider as the shared base type.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.ParseClassName;

import java.util.Date;

@ParseClassName("DayBaseProviderReview")
public final class DayServiceProviderReview extends BookingReviewBase{

    public static final Creator<DayServiceProviderReview> CREATOR = new Creator<DayServiceProviderReview>() {
        @Override
        public DayServiceProviderReview createFromParcel(Parcel source) {
            final DayServiceProviderReview review = new DayServiceProviderReview();

            review.setObjectId(source.readString());

            // readParcelable uses this class loader to find DayServiceProvider.CREATOR. That
            // creator reads all of the provider's fields from this stream before the user entry is
            // read.
            final DayServiceProvider provider = source.readParcelable(DayServiceProvider.class.getClassLoader());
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

            final Consumer consumer = source.readParcelable(Consumer.class.getClassLoader());
            if (null != consumer) {
                review.put("consumer", consumer);
            } else {
                review.remove("consumer");
            }

            // The grade is always written as an int, so it is always put back.
            review.put("grade", source.readInt());

            String serviceId = source.readString();
            if (null != serviceId) {
                review.put("serviceId", serviceId);
            } else {
                review.remove("serviceId");
            }

            // The review text goes through setReview rather than put, and it may be null at this
            // point.
            review.setReview(source.readString());

            String bookedDate = source.readString();
            if (null != bookedDate) {
                review.put("bookedDate", bookedDate);
            } else {
                review.remove("bookedDate");
            }

            // closeableUntil is sent as a serialized Date. A null written by writeSerializable
            // reads back as null, and then the key is removed.
            final Date closeableUntil = (Date)source.readSerializable();
            if (null != closeableUntil) {
                review.put("closeableUntil", closeableUntil);
            } else {
                review.remove("closeableUntil");
            }

            return review;
        }

        @Override
        public DayServiceProviderReview[] newArray(int size) {
            return new DayServiceProviderReview[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getObjectId());
        // These casts assume that provider, user and consumer hold exactly these types.
        // createFromParcel restores them under the same keys.
        dest.writeParcelable((DayServiceProvider)getParseObject("provider"), flags);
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
        // The provider is cast to DayServiceProvider but returned as ServiceProviderBase. Callers
        // can then use the shared counts, average and profile image.
        return (DayServiceProvider)this.getParseObject("provider");
    }
}
