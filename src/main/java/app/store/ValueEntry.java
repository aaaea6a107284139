package app.store;

import entries.BaseEntry;

public final class ValueEntry extends BaseEntry implements KeyStore, ValueStore {
    /**
     * Null until assigned; getValue returns it unchanged.
     */
    public String value;

    @Override
    public final String getValue() {
        return value;
    }
}
