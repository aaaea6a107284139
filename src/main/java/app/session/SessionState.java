package app.session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fields are assigned as given. Nothing is checked for null, and the items list is not copied, so
 * the caller's later changes show through.
 */
public final class SessionState {
    public final Owner owner;
    public final List<Item> items;
    public final Config config;
    public final String token;
    public static final int NONE = 0;

    static {
        Collections.unmodifiableList(new ArrayList<>());
    }

    public SessionState(Owner owner, List<Item> items, Config config, String token) {
        this.owner = owner;
        this.items = items;
        this.config = config;
        this.token = token;
    }

    public static final class Builder {
        public Owner owner;
        public ArrayList items;
        public Config config;
        public String token;
    }
}
