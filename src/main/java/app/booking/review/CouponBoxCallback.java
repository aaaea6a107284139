/*
 * Receives the result of a Parse cloud function and passes it to a FragmentLoadCallback. A failure
 * is forwarded as is, a message in the result is shown as a dialog on the owning fragment's
 * activity, and a couponBox list is passed to callback.done.
 */
package app.booking.review;

import app.reservation.ui.DialogHolder;
import app.reservation.ui.FragmentDialogTask;
import app.reservation.ui.FragmentLoadCallback;

import androidx.fragment.app.Fragment;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

public final class CouponBoxCallback implements FunctionCallback<HashMap<String, Object>> {
    public final FragmentLoadCallback callback;
    public final DialogHolder host;

    public CouponBoxCallback(FragmentLoadCallback callback, DialogHolder host) {
        this.callback = callback;
        this.host = host;
    }

    @Override
    public void done(HashMap<String, Object> result, ParseException e) {
        if (e != null) {
            this.callback.done(null, e);
            return;
        }

        // A null result, or one with neither key, that comes without an error reaches no callback
        // at all.
        if (result != null) {
            if (result.containsKey("message")) {
                String title = (String) result.get("title");
                String message = (String) result.get("message");
                // 서버가 보낸 안내 메시지를 UI 스레드에서 표시합니다.
                Fragment fragment = host.owner;
                // A fragment detached from its activity skips the dialog; e is always null here
                // because errors returned above.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new FragmentDialogTask(fragment, host.dialog, e, message, title, 0));
                }
            }

            if (result.containsKey("couponBox")) {
                this.callback.done((ArrayList) result.get("couponBox"), e);
            }
        }
    }
}
