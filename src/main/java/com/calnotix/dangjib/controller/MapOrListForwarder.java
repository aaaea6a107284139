/*
 * Chooses by resultKind how a Parse cloud function result is read. Kind 0 casts it to a HashMap
 * for a ReservationResultCallback, and any other kind casts it to an ArrayList for a
 * WhiteApplianceOptionListCallback. In both paths the error is converted by
 * DangjibException.fromParseException.
 */
package com.calnotix.dangjib.controller;

import app.booking.review.WhiteApplianceOptionListCallback;
import app.reservation.ui.ReservationResultCallback;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import java.util.ArrayList;
import java.util.HashMap;

public final class MapOrListForwarder implements FunctionCallback<Object> {
    public final int resultKind;
    public final FunctionCallback callback;

    /**
     * The arguments run callback first and kind second, the reverse of MapOrErrorForwarder. The
     * callback must be of the type its kind selects, or done fails with ClassCastException.
     */
    public MapOrListForwarder(FunctionCallback callback, int resultKind) {
        this.resultKind = resultKind;
        this.callback = callback;
    }

    @Override
    public final void done(Object result, ParseException e) {
        switch (this.resultKind) {
            case 0: {
                HashMap tip = (HashMap) result;
                ((ReservationResultCallback) callback).done(tip, DangjibException.fromParseException(e));
                return;
            }
            default: {
                ArrayList list = (ArrayList) result;
                ((WhiteApplianceOptionListCallback) callback).done(list, DangjibException.fromParseException(e));
                return;
            }
        }
    }
}
