package location;

/**
 * Passed along with an app-store review state submission and its retries.
 */
public final class LocationPriority {
    public final int kind;

    public LocationPriority(int kind) {
        this.kind = kind;
    }
}
