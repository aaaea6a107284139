/*
 * Registers a coupon by calling the Parse cloud function registerCoupon with the coupon code and
 * an earn type. The reply goes to the caller through an OptionalMapCallback created with mode 1.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;

import java.util.HashMap;

public class CouponRegistrar {
    public static void registerCoupon(String couponCode, int earnType, FunctionCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("couponCode", couponCode);
        int type;
        // The switch passes 1 and 2 through unchanged, so earnType is sent as given. Any other
        // value stops the method here, before any cloud call is made.
        switch (earnType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:
                // Only earn types 1 and 2 are accepted.
                throw null;
        }
        params.put("earnType", Integer.valueOf(type));
        ParseCloud.callFunctionInBackground("registerCoupon", params, new OptionalMapCallback(callback, 1));
    }
}
