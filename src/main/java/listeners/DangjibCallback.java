package listeners;

import com.parse.ParseException;

/**
 * Receives only the error of a call; null means it succeeded.
 */
public interface DangjibCallback {
    void done(ParseException e);
}
