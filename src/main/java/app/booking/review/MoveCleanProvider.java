/*
 * Converts a move-clean provider to a Parcel and back. There is no availability flag, so every
 * field is written each time. Both methods use this order: object id, profile image, user, recent
 * service count, grade average, review count, best review, career, the introduce map, the two
 * dates and acting area. The dates are restored into the fallback fields of DatedParseObject, so
 * getCreatedAt and getUpdatedAt still return them afterwards. The getters read the keys that
 * createFromParcel fills.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.CachedParseFile;
import com.parse.ParseClassName;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@ParseClassName("MoveCleanProvider")
public final class MoveCleanProvider extends ServiceProviderBase<MoveCleanProvider>  {

    public static final Creator<MoveCleanProvider> CREATOR = new Creator<MoveCleanProvider>() {
        @Override
        public MoveCleanProvider createFromParcel(Parcel source) {
            final MoveCleanProvider provider = new MoveCleanProvider();

            provider.setObjectId(source.readString());
            // A null read here means no image was written, and the key is removed. A present image
            // is always a CachedParseFile, because writeToParcel sends getProfileImage.
            final CachedParseFile profileImage = source.readParcelable(CachedParseFile.class.getClassLoader());
            if (null != profileImage){
                provider.put("profileImage", profileImage);
            } else {
                provider.remove("profileImage");
            }

            final UserAccount user = source.readParcelable(UserAccount.class.getClassLoader());
            if (null != user){
                provider.put("user", user);
            } else {
                provider.remove("user");
            }

            // The order is int, double, int: recentServiceCount, reviewGradeAverage,
            // reviewCountSum. It matches the writes of getActivityCount, getReviewGradeAverage and
            // getReviewCount.
            provider.put("recentServiceCount", source.readInt());
            provider.put("reviewGradeAverage", source.readDouble());
            provider.put("reviewCountSum", source.readInt());
            final String bestReview = source.readString();
            if (null != bestReview){
                provider.put("bestReview", bestReview);
            } else {
                provider.remove("bestReview");
            }
            String career = source.readString();
            if (null != career){
                provider.put("career", career);
            } else {
                provider.remove("career");
            }
            // readMap fills this new HashMap, so "introduce" is always present after reading, at
            // worst as an empty map.
            final Map<String, String> introduce = new HashMap<>();
            source.readMap(introduce, String.class.getClassLoader());
            provider.put("introduce", introduce);
            // The dates are stored in the fallback fields, which getCreatedAt and getUpdatedAt
            // return when the Parse dates are null.
            provider.fallbackCreatedAt = (Date)source.readSerializable();
            provider.fallbackUpdatedAt = (Date)source.readSerializable();
            String actingArea = source.readString();
            if (null != actingArea){
                provider.put("actingArea", actingArea);
            } else {
                provider.remove("actingArea");
            }

            return provider;
        }

        @Override
        public MoveCleanProvider[] newArray(int size) {
            return new MoveCleanProvider[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getObjectId());
        dest.writeParcelable(getProfileImage(), flags);
        dest.writeParcelable(getUser(), flags);
        // The grade average sits between the two ints here, unlike DayServiceProvider, which
        // writes both ints first.
        dest.writeInt(getActivityCount());
        dest.writeDouble(getReviewGradeAverage());
        dest.writeInt(getReviewCount());
        dest.writeString(getString("bestReview"));
        dest.writeString(getString("career"));
        dest.writeMap(getMap("introduce"));
        // These values come from the Parse dates or, after a previous read, from the fallback
        // dates. They therefore survive repeated parceling.
        dest.writeSerializable(getCreatedAt());
        dest.writeSerializable(getUpdatedAt());
        dest.writeString(getString("actingArea"));
    }

    @Override
    public int getReviewCount() {
        return getInt("reviewCountSum");
    }

    @Override
    public int getActivityCount() {
        // For this provider, the activity count is the recent service count.
        return getInt("recentServiceCount");
    }

    @Override
    public double getReviewGradeAverage() {
        return getDouble("reviewGradeAverage");
    }

    @Override
    public UserAccount getUser() {
        // The user is read from "user" and cast to the UserAccount that createFromParcel stores.
        return (UserAccount)getParseUser("user");
    }
}
