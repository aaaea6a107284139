package app.booking.review;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.parse.CachedParseFile;
import com.parse.GetDataStreamCallback;
import com.parse.ParseException;
import com.parse.ParseFile;

/** base class of HouseCleaner, MoveCleanProvider, DayServiceProvider
 */
public abstract class ServiceProviderBase<T extends ServiceProviderBase> extends DatedParseObject<T> {

    /** @return 사용자의 프로필 이미지 (CachedParseFile) */
    @Nullable
    public final CachedParseFile getProfileImage() {
        // A plain ParseFile is replaced by a CachedParseFile built from its URL and stored back.
        // Later calls get the same wrapper, and the cast below only ever sees null or a
        // CachedParseFile.
        ParseFile file = getParseFile("profileImage");
        if (null != file && !(file instanceof CachedParseFile)) {
            file = new CachedParseFile(file.getUrl());
            put("profileImage", file);
        }
        return (CachedParseFile) file;
    }

    /** 프로필 이미지 바이너리를 가져옵니다.
     * @param callback 바이너리를 가져오면 호출됩니다.
     */
    public final void getProfileImageStream(@NonNull final GetDataStreamCallback callback) {
        // The same error is reported when there is no image and when the downloaded file cannot be
        // opened.
        final ParseException noFileError = new ParseException(ParseException.OBJECT_NOT_FOUND, "프로필 이미지가 없습니다.");
        ParseFile file = getProfileImage();
        if (null == file) {
            callback.done(null, noFileError);
            return;
        }
        file.getFileInBackground(new ProfileImageCallback(noFileError, callback));
    }

    // 구현 클래스에서 직접 구현해야 하는 메소드들입니다
    public abstract int getReviewCount();
    public abstract int getActivityCount();
    public abstract double getReviewGradeAverage();
    public abstract UserAccount getUser();
}
