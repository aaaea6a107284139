package com.calnotix.dangjib.legacy.user;

/**
 * Holds a reference to {@link SignUpActivity}.
 */
public final class SignUpActivityRef {
    public final SignUpActivity activity;

    /**
     * The reference is fixed here; the final field never changes.
     */
    public SignUpActivityRef(SignUpActivity activity) {
        this.activity = activity;
    }

}
