/*
 * Turns Parse errors and numeric codes into exceptions whose messages are localized strings read
 * through the static resources field. The ParseException constructor and fromParseException take
 * the code from the source exception and the message from its JSON body, falling back to a message
 * looked up by code. The int constructors look the message up directly through getErrorMessage.
 * Every lookup goes through getResourceString, so resources must be assigned before any message is
 * built, or the lookup throws IllegalStateException. Code 1100 is used when there is no source
 * exception.
 */
package com.calnotix.dangjib.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.calnotix.dangjib.R;
import com.parse.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public final class DangjibException extends ParseException {

    /**
     * Shared by every instance and lookup; while it is null, every string lookup throws.
     */
    public static Resources resources;
    public static String fallbackMessage;

    /**
     * Returns null for null input.
     */
    public static DangjibException fromParseException(ParseException e) {
        // A null source yields null here, whereas the constructor turns a null source into an
        // exception with code 1100.
        return e != null
            ? new DangjibException(e)
            : null;
    }

    public DangjibException(ParseException e) {
        // Both helpers are static because they must run before the superclass constructor; a null
        // e gives code 1100 and the message for 1100.
        this(codeOf(e), messageOf(e));
    }

    private static int codeOf(ParseException e) {
        return e != null
            ? e.getCode()
            : 1100;
    }

    private static String messageOf(ParseException e) {
        if (e != null) {
            final String message = e.getMessage();

            try {
                // The message is read as a JSON object. A non-empty value under the key named by
                // error_message_key is returned as is.
                final JSONObject jsonObject = new JSONObject(message);

                String errmsg = jsonObject.optString(getResourceString(R.string.error_message_key));
                // An absent or empty message field falls back to the code field. A body with
                // neither resolves code 1100, which has no case in getErrorMessage and so gives
                // default_error_msg.
                if (TextUtils.isEmpty(errmsg)) {
                    errmsg = getErrorMessage(jsonObject.optInt(
                        getResourceString(R.string.error_code_key),
                        1100
                    ));
                }

                return errmsg;
            } catch (JSONException ignore) {
                // Any message that does not parse as a JSON object gets the generic default
                // message, never one derived from the exception's code.
                return getResourceString(R.string.default_error_msg);
            }
        }

        // A null exception gets the message for 1100, which falls to the default case.
        return getErrorMessage(1100);
    }

    /**
     * Maps a code to its localized string. Codes without a case, such as 0 or 1023, give
     * default_error_msg.
     */
    public static String getErrorMessage(int code) {
        switch (code) {
            case 100:
                return getResourceString(R.string.error_100);
            case 125:
                return getResourceString(R.string.error_125);
            case 202:
                return getResourceString(R.string.error_202);
            case 209:
                return getResourceString(R.string.error_209);

            case 1000:
                return getResourceString(R.string.error_1000);
            case 1001:
                return getResourceString(R.string.error_1001);
            case 1002:
                return getResourceString(R.string.error_1002);
            case 1003:
                return getResourceString(R.string.error_1003);
            case 1004:
                return getResourceString(R.string.error_1004);
            case 1005:
                return getResourceString(R.string.error_1005);
            case 1006:
                return getResourceString(R.string.error_1006);
            case 1007:
                return getResourceString(R.string.error_1007);
            case 1008:
                return getResourceString(R.string.error_1008);
            case 1009:
                return getResourceString(R.string.error_1009);
            case 1010:
                return getResourceString(R.string.error_1010);
            case 1011:
                return getResourceString(R.string.error_1011);
            case 1012:
                return getResourceString(R.string.error_1012);
            case 1013:
                // The 1013 and 1014 strings are format patterns filled with an integer resource.
                // The pattern is fetched first through getResourceString, so resources is known to
                // be non-null when getInteger runs.
                return String.format(
                    getResourceString(R.string.error_1013),
                    resources.getInteger(R.integer.error_1013_length));
            case 1014:
                return String.format(
                    getResourceString(R.string.error_1014),
                    resources.getInteger(R.integer.error_1014_length));
            case 1015:
                return getResourceString(R.string.error_1015);
            case 1016:
                return getResourceString(R.string.error_1016);
            case 1017:
                return getResourceString(R.string.error_1017);
            case 1018:
                return getResourceString(R.string.error_1018);
            case 1019:
                return getResourceString(R.string.error_1019);
            case 1020:
                return getResourceString(R.string.error_1020);
            case 1021:
                return getResourceString(R.string.error_1021);
            case 1022:
                return getResourceString(R.string.error_1022);

            case 1024:
                return getResourceString(R.string.error_1024);
            case 1025:
                return getResourceString(R.string.error_1025);
            case 1026:
                return getResourceString(R.string.error_1026);
            case 1027:
                return getResourceString(R.string.error_1027);
            case 1028:
                return getResourceString(R.string.error_1028);
            case 1029:
                return getResourceString(R.string.error_1029);
            case 1030:
                return getResourceString(R.string.error_1030);
            // 1031 and 1032 share one message.
            case 1031:
            case 1032:
                return getResourceString(R.string.error_1031);

            case 1035:
                return getResourceString(R.string.error_1035);
            case 1036:
                return getResourceString(R.string.error_1036);
            case 1037:
                return getResourceString(R.string.error_1037);

            case 1045:
                return getResourceString(R.string.error_1045);
            case 1046:
                return getResourceString(R.string.error_1046);
            case 1047:
                return getResourceString(R.string.error_1047);
            case 1048:
                return getResourceString(R.string.error_1048);
            case 1049:
                return getResourceString(R.string.error_1049);
            case 1050:
                return getResourceString(R.string.error_1050);

            default:
                return getResourceString(R.string.default_error_msg);
        }
    }

    /**
     * Every message lookup passes through this check, so an unset resources throws rather than
     * returning null.
     */
    public static String getResourceString(int resId) {
        if (resources != null) {
            return resources.getString(resId);
        }

        throw new IllegalStateException("DangjibException is not initialized. Call DangjibException#initialize first.");
    }

    public DangjibException() {
        // Code 0 has no case, so this gives the default message.
        this(0);
    }

    public DangjibException(int code) {
        // The message is built before the superclass constructor runs, so resources must already
        // be set when constructing with a code.
        super(code, getErrorMessage(code));
    }

    public DangjibException(int code, String message) {
        super(code, message);
    }
}
