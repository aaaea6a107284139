package adapter;

import callbacks.ExceptionCallback;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Passes the outcome of storing a session on to the step's ExceptionCallback.
 */
public final class CallbackAdapter implements SaveCallback {
    public final int kind;
    public final ExceptionCallback callback;

    public CallbackAdapter(int kind, ExceptionCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void done(ParseException e) {
        this.callback.done(e);
    }
}
