package push;

/**
 * Passed along with a device-token registration and its retries.
 */
public interface TokenCallback {
}
