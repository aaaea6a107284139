package app.store;

import entries.BaseEntry;

public final class WildcardEntry extends BaseEntry implements KeyStore, WildcardStore {

    /**
     * Starts as "*" and stays so until the public field is reassigned.
     */
    public String wildcard = "*";

    @Override
    public final String getWildcard() {
        return wildcard;
    }
}
