/*
 * Adapts one Parse cloud-function callback to one of three caller callbacks, chosen by the integer
 * given at construction: 0 for a credit-card list, 1 for a map result, and any other value for a
 * password-change check.
 */
package app.booking.review;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.CreditCardActivity;
import com.calnotix.dangjib.legacy.user.ChangePasswordCallback;
import com.calnotix.dangjib.model.DangjibException;

import java.util.ArrayList;
import java.util.HashMap;

public final class TypedFunctionCallback implements FunctionCallback<Object> {
    public final int callbackType;
    public final Object callback;

    public TypedFunctionCallback(Object callback, int type) {
        this.callbackType = type;
        this.callback = callback;
    }

    @Override
    public void done(Object result, ParseException e) {
        // the type given at construction tells which kind of callback is wrapped
        switch (callbackType) {
            case 0: CreditCardActivity.ResultCallback creditCardCallback = (CreditCardActivity.ResultCallback) callback;
                // The raw ParseException is passed through here, unconverted.
                creditCardCallback.done((ArrayList<CreditCard>) result, e);
                break;
            case 1: HashMap<String, Object> mapResult = (HashMap<String, Object>) result;
                FunctionCallback mapCallback = (FunctionCallback) callback;
                if (mapCallback != null) {
                    // A null wrapped callback is tolerated here, and the error is converted with
                    // DangjibException.fromParseException.
                    mapCallback.done(mapResult, DangjibException.fromParseException(e));
                }
                break;
            default:
                HashMap<String, Object> resultMap = (HashMap<String, Object>) result;
                ChangePasswordCallback passwordCallback = (ChangePasswordCallback) callback;
                // A result such as {"isOk": false} gives done(false, null). A missing result or a
                // missing isOk falls through to the error call, even when e is null.
                if (resultMap != null) {
                    Boolean isOkToChange = (Boolean) resultMap.get("isOk");
                    if (isOkToChange != null) {
                        passwordCallback.done(isOkToChange, null);
                        break;
                    }
                }
                passwordCallback.done(null, new DangjibException(e));
                break;
        }
    }
}
