/*
 * Adds one wildcard string accessor to the key contract of KeyStore.
 */
package app.store;

public interface WildcardStore extends KeyStore {
    String getWildcard();
}
