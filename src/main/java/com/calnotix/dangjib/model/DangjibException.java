package com.calnotix.dangjib.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.parse.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse exception whose message is replaced by a localized text picked from its error code. Every
 * message lookup reads the static resources field, so it must be assigned before any instance is
 * built.
 */
public final class DangjibException extends ParseException {

    public static Resources resources;
    public static String fallbackMessage;

    /**
     * Returns null for null input.
     */
    public static DangjibException fromParseException(ParseException e) {
        return e != null
            ? new DangjibException(e)
            : null;
    }

    public DangjibException(ParseException e) {
        this(codeOf(e), messageOf(e));
    }

    /**
     * A null source reports code 1100, the same code messageOf(null) uses for its text.
     */
    private static int codeOf(ParseException e) {
        return e != null
            ? e.getCode()
            : 1100;
    }

    /**
     * The source message is parsed as a JSON object. Its message field, named by a resource
     * string, is used when non-empty. Otherwise its code field, default 1100, is mapped through
     * getErrorMessage. A message that does not parse as JSON gets the same text as an unmapped
     * code.
     */
    private static String messageOf(ParseException e) {
        if (e != null) {
            final String message = e.getMessage();

            try {
                final JSONObject jsonObject = new JSONObject(message);

                String errmsg = jsonObject.optString(getResourceString(2131820585));
                if (TextUtils.isEmpty(errmsg)) {
                    errmsg = getErrorMessage(jsonObject.optInt(
                        getResourceString(2131820584),
                        1100
                    ));
                }

                return errmsg;
            } catch (JSONException ignore) {
                return getResourceString(2131820755);
            }
        }

        return getErrorMessage(1100);
    }

    /**
     * Codes not listed, such as 1023, 1033, 1034 and 1038 to 1049's gaps, fall to the default
     * text. 1031 and 1032 share one text.
     */
    public static String getErrorMessage(int code) {
        switch (code) {
            case 100:
                return getResourceString(2131820721);
            case 125:
                return getResourceString(2131820732);
            case 202:
                return getResourceString(2131820756);
            case 209:
                return getResourceString(2131820735);

            case 1000:
                return getResourceString(2131820738);
            case 1001:
                return getResourceString(2131820736);
            case 1002:
                return getResourceString(2131820740);
            case 1003:
                return getResourceString(2131820739);
            case 1004:
                return getResourceString(2131820745);
            case 1005:
                return getResourceString(2131820734);
            case 1006:
                return getResourceString(2131820749);
            case 1007:
                return getResourceString(2131820750);
            case 1008:
                return getResourceString(2131820744);
            case 1009:
                return getResourceString(2131820716);
            case 1010:
                return getResourceString(2131820720);
            case 1011:
                return getResourceString(2131820747);
            case 1012:
                return getResourceString(2131820748);
            case 1013:
                // Codes 1013 and 1014 insert an integer resource into a format string, so their
                // resources must hold a matching format specifier.
                return String.format(
                    getResourceString(2131820752),
                    resources.getInteger(2131361797));
            case 1014:
                return String.format(
                    getResourceString(2131820751),
                    resources.getInteger(2131361794));
            case 1015:
                return getResourceString(2131820741);
            case 1016:
                return getResourceString(2131820737);
            case 1017:
                return getResourceString(2131820742);
            case 1018:
                return getResourceString(2131820730);
            case 1019:
                return getResourceString(2131820760);
            case 1020:
                return getResourceString(2131820759);
            case 1021:
                return getResourceString(2131820757);
            case 1022:
                return getResourceString(2131820758);

            case 1024:
                return getResourceString(2131820729);
            case 1025:
                return getResourceString(2131820723);
            case 1026:
                return getResourceString(2131820718);
            case 1027:
                return getResourceString(2131820719);
            case 1028:
                return getResourceString(2131820743);
            case 1029:
                return getResourceString(2131820715);
            case 1030:
                return getResourceString(2131820714);
            case 1031:
            case 1032:
                return getResourceString(2131820731);

            case 1035:
                return getResourceString(2131820717);
            case 1036:
                return getResourceString(2131820746);
            case 1037:
                return getResourceString(2131820733);

            case 1045:
                return getResourceString(2131820726);
            case 1046:
                return getResourceString(2131820724);
            case 1047:
                return getResourceString(2131820725);
            case 1048:
                return getResourceString(2131820727);
            case 1049:
                return getResourceString(2131820722);
            case 1050:
                return getResourceString(2131820728);

            default:
                return getResourceString(2131820755);
        }
    }

    /**
     * Every message goes through here, so any exception built before resources is set fails with
     * IllegalStateException instead.
     */
    public static String getResourceString(int resId) {
        if (resources != null) {
            return resources.getString(resId);
        }

        throw new IllegalStateException("DangjibException is not initialized. Call DangjibException#initialize first.");
    }

    public DangjibException() {
        this(0);
    }

    public DangjibException(int code) {
        super(code, getErrorMessage(code));
    }

    /**
     * Keeps the given code and message as they are.
     */
    public DangjibException(int code, String message) {
        super(code, message);
    }
}
