/*
 * Converts a house-cleaner provider to a Parcel and back, using a leading int flag that says
 * whether the full data follows. When isDataAvailable is false, only the object id and a 0 flag
 * are written. createFromParcel then returns a cleaner that holds only its id. When it is true,
 * these fields follow in a fixed order that both methods must share: image, cleaner user, cleaning
 * count, birth year, grade average, review count, best review, career, the introduce map, the two
 * dates and acting area.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.CachedParseFile;
import com.parse.ParseClassName;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@ParseClassName("HouseCleanCleaner")
public final class HouseCleaner extends ServiceProviderBase<HouseCleaner> {

    public static final Creator<HouseCleaner> CREATOR = new Creator<HouseCleaner>() {
        @Override
        public HouseCleaner createFromParcel(Parcel source) {
            final HouseCleaner cleaner = new HouseCleaner();

            cleaner.setObjectId(source.readString());

            // 1 means the full field set follows. For 0, writeToParcel wrote nothing after the
            // flag, so nothing more is read.
            boolean isDataAvailable = (1 == source.readInt());
            if (isDataAvailable) {
                final CachedParseFile profileImage = source.readParcelable(CachedParseFile.class.getClassLoader());
                if (null != profileImage){
                    cleaner.put("profileImage", profileImage);
                } else {
                    cleaner.remove("profileImage");
                }

                // The user is stored under "cleaner", which is the key getUser reads.
                final UserAccount user = source.readParcelable(UserAccount.class.getClassLoader());
                if (null != user){
                    cleaner.put("cleaner", user);
                } else {
                    cleaner.remove("cleaner");
                }

                // The order is recentCleaningCount (int), yearOfBirthday (int), reviewGradeAverage
                // (double), reviewCountSum (int). Swapping two of the int reads would silently
                // exchange their values.
                cleaner.put("recentCleaningCount", source.readInt());
                cleaner.put("yearOfBirthday", source.readInt());
                cleaner.put("reviewGradeAverage", source.readDouble());
                cleaner.put("reviewCountSum", source.readInt());
                String bestReview = source.readString();
                if (null != bestReview){
                    cleaner.put("bestReview", bestReview);
                } else {
                    cleaner.remove("bestReview");
                }
                String career = source.readString();
                if (null != career){
                    cleaner.put("career", career);
                } else {
                    cleaner.remove("career");
                }
                final Map<String, String> introduce = new HashMap<>();
                source.readMap(introduce, String.class.getClassLoader());
                cleaner.put("introduce", introduce);
                // The dates sit between the introduce map and acting area in the stream. They go
                // to the fallback fields that getCreatedAt and getUpdatedAt return when the Parse
                // dates are null.
                cleaner.fallbackCreatedAt = (Date)source.readSerializable();
                cleaner.fallbackUpdatedAt = (Date)source.readSerializable();
                String actingArea = source.readString();
                if (null != actingArea){
                    cleaner.put("actingArea", actingArea);
                } else {
                    cleaner.remove("actingArea");
                }
            }

            return cleaner;
        }

        @Override
        public HouseCleaner[] newArray(int size) {
            return new HouseCleaner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getObjectId());

        // The flag is computed once, so the value written and the branch taken always agree.
        boolean isDataAvailable = isDataAvailable();
        dest.writeInt(isDataAvailable ? 1 : 0);
        if (isDataAvailable) {

            dest.writeParcelable(getProfileImage(), flags);
            dest.writeParcelable(getUser(), flags);
            dest.writeInt(getActivityCount());
            // The birth year has no typed getter. It is read here by key, just as createFromParcel
            // puts it by key.
            dest.writeInt(this.getInt("yearOfBirthday"));
            dest.writeDouble(getReviewGradeAverage());
            dest.writeInt(getReviewCount());
            dest.writeString(getString("bestReview"));
            dest.writeString(getString("career"));
            dest.writeMap(getMap("introduce"));
            // These come from the Parse dates or, on an object rebuilt from a parcel, from the
            // fallback dates.
            dest.writeSerializable(getCreatedAt());
            dest.writeSerializable(getUpdatedAt());
            dest.writeString(getString("actingArea"));
        }
    }

    @Override
    public int getReviewCount() {
        return getInt("reviewCountSum");
    }

    @Override
    public int getActivityCount() {
        // For a cleaner, the activity count is the recent cleaning count.
        return getInt("recentCleaningCount");
    }

    @Override
    public double getReviewGradeAverage() {
        return getDouble("reviewGradeAverage");
    }

    @Override
    public UserAccount getUser() {
        // This reads the "cleaner" key, where createFromParcel puts the user.
        return (UserAccount)getParseUser("cleaner");
    }
}
