package app.reservation.ui;

import com.calnotix.dangjib.model.DangjibException;

import java.util.ArrayList;

/**
 * Receives a coupon box list, or the error of loading it.
 */
public interface CouponLoadCallback {
    void done(ArrayList couponBox, DangjibException e);
}
