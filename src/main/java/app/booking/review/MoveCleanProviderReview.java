/*
 * Converts a review of a move-clean provider to a Parcel and back. The parcel holds the object id,
 * then the nested provider, user and consumer, the int grade, service id, review text, booked date
 * and the closeableUntil date. Each nested Parcelable reads its own fields from this same stream,
 * so the order here must match writeToParcel exactly. getProvider returns the stored provider as
 * the shared base type.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.ParseClassName;

import java.util.Date;

@ParseClassName("MoveCleanProviderReview")
public final class MoveCleanProviderReview extends BookingReviewBase {

    public static final Creator<MoveCleanProviderReview> CREATOR = new Creator<MoveCleanProviderReview>() {
        @Override
        public MoveCleanProviderReview createFromParcel(Parcel source) {
            final MoveCleanProviderReview review = new MoveCleanProviderReview();

            review.setObjectId(source.readString());

            // MoveCleanProvider.CREATOR reads the provider's full field list before control
            // returns here for the user.
            final MoveCleanProvider provider = source.readParcelable(MoveCleanProvider.class.getClassLoader());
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

            // A consumer that was written as null reads back as null, and its key is then removed.
            final Consumer consumer = source.readParcelable(Consumer.class.getClassLoader());
            if (null != consumer) {
                review.put("consumer", consumer);
            } else {
                review.remove("consumer");
            }

            // The grade is always an int in the stream, so it is always put back.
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

            // A serialized Date that was written as null reads back as null, and the key is
            // removed.
            final Date closeableUntil = (Date)source.readSerializable();
            if (null != closeableUntil) {
                review.put("closeableUntil", closeableUntil);
            } else {
                review.remove("closeableUntil");
            }

            return review;
        }

        @Override
        public MoveCleanProviderReview[] newArray(int size) {
            return new MoveCleanProviderReview[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getObjectId());
        // The provider cast requires a MoveCleanProvider under "provider", matching what
        // createFromParcel restores.
        dest.writeParcelable((MoveCleanProvider)getParseObject("provider"), flags);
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
        // The provider is cast to MoveCleanProvider and returned as ServiceProviderBase for
        // callers that use the shared counts and image.
        return (MoveCleanProvider)this.getParseObject("provider");
    }
}
