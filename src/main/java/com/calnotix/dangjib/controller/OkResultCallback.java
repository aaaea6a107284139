/*
 * Interprets a Parse cloud function map result by kind. Kind 0 reports success to a
 * ProfileUpdateCallback only when "ok" is true, and otherwise passes a DangjibException wrapping
 * e. Other kinds forward the map and converted error to an optional FunctionCallback, then pass
 * the "appStorePopup" flag to the review reminder gate.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.reservation.ui.ProfileUpdateCallback;

import java.util.HashMap;

public final class OkResultCallback implements FunctionCallback<Object> {

    public final int kind;

    public final Object target;


    public OkResultCallback(final int kind, final Object target) {

        this.kind = kind;

        this.target = target;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        final HashMap map = (HashMap) result;

        switch (this.kind) {

            case 0:

                final ProfileUpdateCallback profileCallback = (ProfileUpdateCallback) this.target;

                if (null != map) {

                    final Boolean ok = (Boolean) map.get("ok");

                    // A missing, null or false "ok" falls through to the error path, even when e
                    // is null.
                    if (null != ok && ok) {

                        profileCallback.done(null);

                        return;

                    }

                }

                profileCallback.done(new DangjibException(e));

                break;

            default:

                final FunctionCallback callback = (FunctionCallback) this.target;

                if (null != callback) {

                    callback.done(map, DangjibException.fromParseException(e));

                }

                if (null != map) {

                    // Only a Boolean true counts; a missing key or another value type yields
                    // false. The gate is completed only when a map arrived.
                    boolean showPopup = map.containsKey("appStorePopup")
                            && map.get("appStorePopup") instanceof Boolean
                            && (Boolean) map.get("appStorePopup");

                    ReviewReminders.ReminderGate.complete(showPopup);

                }

                break;

        }

    }

}
