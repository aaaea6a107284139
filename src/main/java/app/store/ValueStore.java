/*
 * Adds one string value accessor to the key contract of KeyStore.
 */
package app.store;

public interface ValueStore extends KeyStore {
    String getValue();
}
