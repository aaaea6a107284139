/*
 * Turns a Parse cloud function map result into a push-settings outcome chosen by kind. Kind 0
 * reads the "pushDisabled" Boolean for a ClickableToggleCallback; other kinds treat a true "isOk"
 * as success for a ProfileActivity.ProfileCallback. In both branches, a null map or an absent
 * value falls back to a DangjibException wrapping e.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ProfileActivity;
import com.calnotix.dangjib.model.DangjibException;

import app.reservation.ui.ClickableToggleCallback;

import java.util.HashMap;

public final class PushStatusCallback implements FunctionCallback<Object> {

    public final int kind;

    public final Object target;


    public PushStatusCallback(final int kind, final Object target) {

        this.kind = kind;

        this.target = target;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        final HashMap map = (HashMap) result;

        switch (this.kind) {

            case 0:

                final ClickableToggleCallback callback = (ClickableToggleCallback) this.target;

                if (null != map) {

                    final Boolean pushOptOutState = (Boolean) map.get("pushDisabled");

                    if (null != pushOptOutState) {

                        // The flag is passed as it stands, so false is a valid result, distinct
                        // from the null sent on failure.
                        callback.done(pushOptOutState, null);

                        return;

                    }

                }

                callback.done(null, new DangjibException(e));

                break;

            default:

                final ProfileActivity.ProfileCallback profileCallback = (ProfileActivity.ProfileCallback) this.target;

                if (null != map) {

                    final Boolean ok = (Boolean) map.get("isOk");

                    // A false or missing "isOk" counts as failure, reported with e wrapped even if
                    // e is null.
                    if (null != ok && ok) {

                        profileCallback.onComplete(null);

                        return;

                    }

                }

                profileCallback.onComplete(new DangjibException(e));

                break;

        }

    }

}
