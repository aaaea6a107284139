package app.booking.review;

import com.parse.ParseObject;

import java.util.Date;

/**
 * Keeps created/updated dates for objects rebuilt from a parcel. Both getters are final, so
 * subclasses cannot bypass the fallback, and a server date always wins when set.
 */
public abstract class DatedParseObject<T extends DatedParseObject> extends ParseObject {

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
