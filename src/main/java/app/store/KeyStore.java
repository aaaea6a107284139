/*
 * Declares a key contract: match a key, iterate keys, resolve a key.
 */
package app.store;

import java.util.Iterator;

public interface KeyStore {
    boolean matches(String key);
    Iterator<String> keys();
    String resolve(String key);
}
