package data;

import com.parse.ParseException;

import session.SessionManager;

/**
 * Receives the outcome of dangjib/session: the session token and user, or the error.
 */
public interface ResultDispatcher {
    void onResult(String sessionToken, SessionManager.SessionUser user, ParseException e);
}
