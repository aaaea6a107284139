package callbacks;

import com.parse.ParseException;

/**
 * Receives only the error of a call; null means it succeeded.
 */
public interface ErrorCallback {
    void done(ParseException e);
}
