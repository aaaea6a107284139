package callbacks;

import com.parse.ParseException;

/**
 * Receives a boolean result of a cloud function, or the error.
 */
public interface BooleanCallback {
    void done(Boolean value, ParseException e);
}
