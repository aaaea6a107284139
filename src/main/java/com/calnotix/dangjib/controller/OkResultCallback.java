package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.reservation.ui.ProfileUpdateCallback;

import java.util.HashMap;

/**
 * Kind 0 needs a ProfileUpdateCallback; other kinds take a FunctionCallback, which may be null.
 */
public final class OkResultCallback implements FunctionCallback<Object> {

    public final int kind;

    public final Object target;


    public OkResultCallback(final int kind, final Object target) {

        this.kind = kind;

        this.target = target;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        final HashMap reference = (HashMap) result;

        switch (this.kind) {

            case 0:

                final ProfileUpdateCallback callback1 = (ProfileUpdateCallback) this.target;

                // Only a Boolean true under "ok" counts as success. A null map or a false or
                // missing value is reported as an error built from e, even when e is null.
                if (null != reference) {

                    final Boolean ok = (Boolean) reference.get("ok");

                    if (null != ok && ok) {

                        callback1.done(null);

                        return;

                    }

                }

                callback1.done(new DangjibException(e));

                break;

            default:

                final FunctionCallback callback2 = (FunctionCallback) this.target;

                if (null != callback2) {

                    callback2.done(reference, DangjibException.fromParseException(e));

                }

                // The gate completes whenever a map arrived, even alongside an error, and only
                // after the callback ran. A missing or non-Boolean "appStorePopup" counts as
                // false.
                if (null != reference) {

                    boolean showPopup = reference.containsKey("appStorePopup")
                            && reference.get("appStorePopup") instanceof Boolean
                            && (Boolean) reference.get("appStorePopup");

                    ReviewReminders.ReminderGate.complete(showPopup);

                }

                break;

        }

    }

}
