package app.booking.review;

import com.parse.ParseUser;

import java.util.Date;

/**
 * Same date fallback as DatedParseObject, for user objects. Server dates take precedence over the
 * fallback fields whenever Parse has them.
 */
@SuppressWarnings("rawtypes")
public abstract class DatedParseUser<T extends DatedParseUser> extends ParseUser {

    public Date fallbackCreatedAt;
    public Date fallbackUpdatedAt;

    @Override
    public final Date getCreatedAt() {

        // falls back to the value restored from a parcel when not set
        Date createdAt = super.getCreatedAt();
        return (null == createdAt) ? fallbackCreatedAt : createdAt;
    }

    @Override
    public final Date getUpdatedAt() {

        // falls back to the value restored from a parcel when not set
        Date updatedAt = super.getUpdatedAt();
        return (null == updatedAt) ? fallbackUpdatedAt : updatedAt;
    }

}
