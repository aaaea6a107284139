/*
 * Adapts a Parse save completion to one of two receivers chosen by mode.
 */
package app.callbacks;

import app.reservation.ui.SaveDoneCallback;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.parse.ParseException;

import app.booking.review.SaveCallbackListener;

/**
 * Mode 0 turns a save result into setException or setResult(null) on the completion source; any other mode
 * passes it unchanged to a SaveDoneCallback.
 */
public final class ParseDoneCallback implements SaveCallbackListener {
    public final int mode;
    public final Object callback;

    /**
     * For mode 0, callback must be a TaskCompletionSource; for any other mode it must be a
     * SaveDoneCallback. ensureSession passes mode 0 with its source.
     */
    public ParseDoneCallback(int mode, Object callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void done(ParseException parseException) {
        switch (this.mode) {
            case 0:
                TaskCompletionSource completionSource = (TaskCompletionSource) this.callback;
                // A TaskCompletionSource can be completed only once, so a second done call on the
                // same mode-0 instance throws IllegalStateException.
                if (parseException != null) {
                    completionSource.setException(parseException);
                    return;
                } else {
                    completionSource.setResult(null);
                    return;
                }
            default:
                ((SaveDoneCallback) this.callback).done(parseException);
                return;
        }
    }
}
