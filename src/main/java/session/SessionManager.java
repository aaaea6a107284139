package session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.parse.DParseUser;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * The signed-in session: the Parse session token and the user that dangjib/session last returned.
 */
public final class SessionManager {
    /** Set once dangjib/session has answered in this process; BaseActivity then skips the check. */
    public static boolean sessionChecked;
    public static SessionUser currentUser;

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(DParseUser.getCurrentSessionToken());
    }

    public static boolean isCustomer() {
        return isLoggedIn() && currentUser != null && currentUser.consumer != null;
    }

    /**
     * Makes the token's user the current user off the UI thread, then reports on the UI thread
     * (an unknown or revoked token is an error). The next BaseActivity checks the new session with
     * the server again.
     */
    public static void become(final String sessionToken, final Context context, final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ParseException error = null;
                try {
                    ParseUser.become(sessionToken);
                } catch (ParseException e) {
                    error = e;
                }
                sessionChecked = false;
                final ParseException result = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(result);
                    }
                });
            }
        }).start();
    }

    public static void clear() {
        DParseUser.clearUserSession();
        currentUser = null;
        sessionChecked = false;
    }

    /** The user object of the dangjib/session answer. */
    public static final class SessionUser {
        @SerializedName("username")
        public String username;

        @SerializedName("userFullName")
        public String name;

        @SerializedName("email")
        public String email;

        /** The user's Consumer (its id or pointer); set for customers only. */
        @SerializedName("consumer")
        public Object consumer;
    }
}
