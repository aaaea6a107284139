package results;

import com.parse.ParseException;

import java.util.HashMap;

/**
 * Receives a map result of a cloud function, or the error.
 */
public interface ResultCallback {
    void done(HashMap result, ParseException e);
}
