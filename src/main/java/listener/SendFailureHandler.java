package listener;

import app.events.DeferredAction;

/**
 * Carries the send-result handler of ChatActivity (a DeferredAction) through the send call and
 * its retries.
 */
public final class SendFailureHandler {
    public final DeferredAction target;

    public SendFailureHandler(DeferredAction target) {
        this.target = target;
    }

    /**
     * Reports a failed send; the handler re-enables the input and tells the user.
     */
    public final void fail(Throwable error) {
        this.target.onError(error);
    }
}
