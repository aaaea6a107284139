/*
 * Models a Parse "Reservation" record with three helpers that ask cloud functions for the dates a
 * reservation can move to, one per service family, plus a refetch of the whole reservation. The
 * three date fetches build a params map from this object's fields and the caller's arguments. Each
 * wraps the caller's callback in a service-specific option-list callback and hands that to a
 * controller wrapper with code 1 before calling ParseCloud in the background. The is... methods
 * classify the reservation by its isWanting or isNotWantable flag and its serviceCode, and the
 * Parcelable part carries a subset of fields.
 */
package app.booking.review;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.parse.FunctionCallback;
import com.parse.ParseClassName;
import com.parse.ParseCloud;
import com.calnotix.dangjib.controller.CouponBookCallback;
import com.calnotix.dangjib.controller.CouponBoxCallback;
import com.calnotix.dangjib.controller.MapOrListForwarder;
import com.calnotix.dangjib.controller.ResultForwardingCallback;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

@ParseClassName("Reservation")
public final class Reservation extends DatedParseObject<Reservation> {
    public final void fetchHouseCleanWantableDates(@NonNull String reason,
                                                   String startDate, ReservationDetailActivity.ResultCallback callback) {
        // getInt yields 0 when cleaningHours is missing, so the server then receives 0 rather than
        // no value.
        Integer cleaningHourParam = getInt("cleaningHours");
        String bookedDateParam = getString("bookedDate");
        OptionListCallback serverCb = new OptionListCallback(this, callback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        params.put("cleaningHours", cleaningHourParam);
        // bookedDate and date are sent only when non-empty, so the server sees them as absent
        // rather than blank.
        if (bookedDateParam != null && !TextUtils.isEmpty(bookedDateParam)) {
            params.put("bookedDate", bookedDateParam);
        }
        if (startDate != null && !TextUtils.isEmpty(startDate)) {
            params.put("date", startDate);
        }
        ParseCloud.callFunctionInBackground("HouseClean.getWantableDates", params,
                new CouponBoxCallback(serverCb, 1));
    }

    public final void fetchReservation(FunctionCallback<Reservation> callback) {
        String reservationIdParam = this.getObjectId();
        // Without an objectId the server cannot locate the record, so this fails at once with
        // IllegalArgumentException instead of calling out.
        if (reservationIdParam == null) {
            throw new IllegalArgumentException("objectId cannot be null on Reservation$getReservation");
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("reservationId", reservationIdParam);
        params.put("version", "20170223");
        ParseCloud.callFunctionInBackground("getReservation", params,
                new ResultForwardingCallback(callback));
    }

    public final void fetchWhiteApplianceWantableDates(@NonNull String reason, String startDate,
                                                       ReservationDetailActivity.ResultCallback callback) {
        String reservationIdParam = this.getObjectId();

        WhiteApplianceOptionListCallback serverCb = new WhiteApplianceOptionListCallback(this, callback);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("reservationId", reservationIdParam);
        params.put("reason", reason);
        // Only null is filtered here, so an empty startDate is still sent as date, unlike the
        // house-clean fetch.
        if (startDate != null)
            params.put("date", startDate);

        ParseCloud.callFunctionInBackground("WhiteAppliance.getWantableDates", params,
                new MapOrListForwarder(serverCb, 1));
    }

    /**
     * Unlike the other two date fetches, this one sends no start date.
     */
    public final void fetchMoveCleanWantableDates(@NonNull String reason,
                                                  ReservationDetailActivity.ResultCallback callback) {
        String reservationId = this.getObjectId();

        MoveCleanOptionListCallback serverCb = new MoveCleanOptionListCallback(this, callback);

        HashMap<String, Object> params = new HashMap<>();
        params.put("reservationId", reservationId);
        params.put("reason", reason);

        ParseCloud.callFunctionInBackground("MoveClean.getWantableDates", params,
                new CouponBookCallback(serverCb, 1));
    }

    public boolean isHouseCleanWanting() {
        // True for the house-clean codes HC or HCW. For example, isWanting true with serviceCode
        // "HCW" gives true, while "MC" gives false.
        return this.getBoolean("isWanting")
                && ("HC".equals(this.getString("serviceCode")) || "HCW".equals(this.getString("serviceCode")));
    }

    public boolean isMoveCleanWanting() {
        return this.getBoolean("isWanting") && "MC".equals(this.getString("serviceCode"));
    }

    public boolean isHouseCleanNotWantable() {
        // Only HCW counts here, not HC.
        return this.getBoolean("isNotWantable") && "HCW".equals(this.getString("serviceCode"));
    }

    public boolean isApplianceWanting() {
        return this.getBoolean("isWanting") && "WA".equals(this.getString("serviceCode"));
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order on the wire is objectId, pay list, provider flag and value, serviceCode
        // flag and value, created date, updated date; createFromParcel must read in exactly this
        // order.
        dest.writeString(this.getObjectId());
        dest.writeList(this.getList("pay"));
        // The 0/1 flag lets an unfetched provider be skipped while keeping the stream aligned.
        if (this.isDataAvailable("provider")) {
            dest.writeInt(1);
            dest.writeParcelable((ServiceProviderBase) this.getParseObject("provider"), flags);
        } else dest.writeInt(0);
        if (this.isDataAvailable("serviceCode")) {
            dest.writeInt(1);
            dest.writeString(this.getString("serviceCode"));
        } else dest.writeInt(0);
        dest.writeSerializable(this.getCreatedAt());
        dest.writeSerializable(this.getUpdatedAt());
    }

    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel source) {
            Reservation reservation = new Reservation();
            reservation.setObjectId(source.readString());
            ArrayList<PayEntity> payments = new ArrayList<>();
            // Pay entries are read with the PayEntity class loader so their parcelable class can
            // be resolved.
            source.readList(payments, PayEntity.class.getClassLoader());
            reservation.put("pay", payments);
            if (1 == source.readInt()) {
                ServiceProviderBase provider = source.readParcelable(ServiceProviderBase.class.getClassLoader());
                // With flag 1 but a null provider the key is removed; with flag 0 the key is never
                // set.
                if (provider != null) reservation.put("provider", provider);
                else reservation.remove("provider");
            }
            if (1 == source.readInt()) {
                String serviceCode = source.readString();
                if (serviceCode != null) reservation.put("serviceCode", serviceCode);
                else reservation.remove("serviceCode");
            }

            // created and updated dates are read but not restored
            source.readSerializable();
            source.readSerializable();

            return reservation;
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
}
