package app.booking.review;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Client-side state of a booking request draft that is not stored as a Parse key: the last
 * address area, the duration in minutes, the billing mode, the start day, the credit and the
 * coupon applied, and the discount the coupon gives.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseParseRequest<T extends BaseParseRequest> extends DatedParseObject<T> {

    public String lastByDong;
    public int duration;
    public BillingMode billingMode;
    public Calendar startDate;
    public int usedCredit;
    public HashMap<String, Object> coupon;
    public int discountAmount;

    public enum BillingMode {
        SIMPLE
    }

    /**
     * Defaults of a new request; nothing to set yet.
     */
    public static final class DefaultConfig {
    }

    /**
     * Recomputes billingCost: serviceCost less the coupon discount and the credit used, never
     * below 0.
     */
    public void updateCost() {
        int cost = getInt("serviceCost") - discountAmount - usedCredit;
        put("billingCost", cost > 0 ? cost : 0);
    }
}
