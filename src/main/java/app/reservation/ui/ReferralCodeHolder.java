/*
 * Holds one ReferralCodeActivity reference, set in the constructor. The class has no methods.
 */
package app.reservation.ui;

import com.calnotix.dangjib.legacy.ReferralCodeActivity;

public final class ReferralCodeHolder {
    public final ReferralCodeActivity activity;

    public ReferralCodeHolder(ReferralCodeActivity activity) {
        this.activity = activity;
    }
}
