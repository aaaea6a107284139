package reservation;

import com.parse.ParseException;

/**
 * Receives an integer result of a cloud function, or the error.
 */
public interface IntegerCallback {
    void done(Integer value, ParseException e);
}
