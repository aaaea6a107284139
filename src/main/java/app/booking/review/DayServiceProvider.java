/*
 * Converts a day-service provider to an Android Parcel and back, one field at a time.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order: object
 * id, profile image, user, two int counts, the grade average, best review, career, the introduce
 * map, agent and acting area. createFromParcel stores values under the keys that the getters at
 * the bottom read. A provider rebuilt from a parcel therefore reports the same counts, average and
 * user as the one that was written.
 */
package app.booking.review;

import android.os.Parcel;

import com.parse.CachedParseFile;
import com.parse.ParseClassName;

import java.util.HashMap;
import java.util.Map;

@ParseClassName("DayBaseProvider")
public final class DayServiceProvider extends ServiceProviderBase<DayServiceProvider> {

    public static final Creator<DayServiceProvider> CREATOR = new Creator<DayServiceProvider>() {
        @Override
        public DayServiceProvider createFromParcel(Parcel source) {
            final DayServiceProvider provider = new DayServiceProvider();

            // The id is read first because writeToParcel writes it first. Every later read depends
            // on staying in step with the write order.
            provider.setObjectId(source.readString());
            final CachedParseFile profileImage = source.readParcelable(CachedParseFile.class.getClassLoader());
            // A null here means no profile image was written. The key is removed rather than set
            // to null, so the rebuilt provider has no image field.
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

            // The order here is serviceCount, then reviewCountSum, then the double average. It
            // matches the writes of getActivityCount, getReviewCount and getReviewGradeAverage.
            provider.put("serviceCount", source.readInt());
            provider.put("reviewCountSum", source.readInt());
            provider.put("reviewGradeAverage", source.readDouble());
            String bestReview = source.readString();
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
            // readMap fills this fresh HashMap, so "introduce" is always put. When nothing was
            // written it ends up an empty map.
            final Map<String, String> introduce = new HashMap<>();
            source.readMap(introduce, String.class.getClassLoader());
            provider.put("introduce", introduce);

            String agent = source.readString();
            if (null != agent){
                provider.put("agent", agent);
            } else {
                provider.remove("agent");
            }
            String actingArea = source.readString();
            if (null != actingArea){
                provider.put("actingArea", actingArea);
            } else {
                provider.remove("actingArea");
            }

            return provider;
        }

        @Override
        public DayServiceProvider[] newArray(int size) {
            return new DayServiceProvider[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getObjectId());
        // getProfileImage may replace a plain ParseFile in this object with a CachedParseFile
        // before writing. The parcel then holds either null or the CachedParseFile type that
        // createFromParcel reads back.
        dest.writeParcelable(getProfileImage(), flags);
        dest.writeParcelable(getUser(), flags);
        // The activity count comes from serviceCount and the review count from reviewCountSum.
        // They are written in the same order that createFromParcel reads them.
        dest.writeInt(getActivityCount());
        dest.writeInt(getReviewCount());
        dest.writeDouble(getReviewGradeAverage());
        dest.writeString(getString("bestReview"));
        dest.writeString(getString("career"));
        dest.writeMap(getMap("introduce"));
        dest.writeString(getString("agent"));
        dest.writeString(getString("actingArea"));
    }

    @Override
    public int getReviewCount() {
        return getInt("reviewCountSum");
    }

    @Override
    public int getActivityCount() {
        return getInt("serviceCount");
    }

    @Override
    public double getReviewGradeAverage() {
        return getDouble("reviewGradeAverage");
    }

    @Override
    public UserAccount getUser() {
        // The user is read from the "user" key and cast to UserAccount, the type that
        // createFromParcel stores there.
        return (UserAccount)getParseUser("user");
    }
}
