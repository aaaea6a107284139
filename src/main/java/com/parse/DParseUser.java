/*
 * Static helpers over the current Parse user: reading the session token and installing a user
 * built from a token both block the calling thread until the Parse task ends, while
 * clearUserSession removes the stored user from disk.
 */
package com.parse;

import androidx.annotation.NonNull;

import bolts.Task;

public final class DParseUser extends ParseUser {

    public static String getCurrentSessionToken() {
        try {
            return ParseTaskUtils.wait(getCurrentSessionTokenAsync());
        } catch (ParseException ignored) {
        }
        // Null when the wait throws ParseException.
        return null;
    }

    private static Task<Void> becomeAsync(@NonNull String sessionToken) {
        ParseUser user = ParseObject.create(ParseUser.class);
        user.setState(new State.Builder().sessionToken(sessionToken).build());

        return ParseUser.getCurrentUserController().setAsync(user);
    }

    public static void becomeFromSessionToken(@NonNull String sessionToken) {
        try {
            ParseTaskUtils.wait(becomeAsync(sessionToken));
        } catch (ParseException ignored) {

        }
    }

    public static void clearUserSession() {
        getCurrentUserController().clearFromDisk();
    }

}
