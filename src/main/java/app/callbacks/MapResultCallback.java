/*
 * Passes a cloud function result to MainActivity.handleCloudResponse when it is non-null; a null
 * result is dropped, and the ParseException is never read.
 */
package app.callbacks;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.MainActivity;

import java.util.HashMap;

public final class MapResultCallback implements FunctionCallback<Object> {
    @Override
    public final void done(Object result, ParseException parseException) {
        HashMap map = (HashMap) result;
        if (map != null) {
            MainActivity.handleCloudResponse(map);
        }
    }
}
