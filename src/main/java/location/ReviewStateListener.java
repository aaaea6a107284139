package location;

/**
 * Passed along with an app-store review state submission and its retries.
 */
public final class ReviewStateListener {
    public ReviewStateListener(int kind) {
    }
}
