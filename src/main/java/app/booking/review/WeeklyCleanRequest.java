/*
 * Parse record for a weekly cleaning request that can be passed between Android components as a
 * Parcelable. writeToParcel writes the Parse fields and local state (time slots, duration, start
 * date, billing mode, credit and coupon) in a fixed order. CREATOR reads them back in that same
 * order, rebuilds the address JSON, clamps the duration, recomputes costs through updateCost and
 * recalculates the coupon discount. TimeSlot holds one weekly slot, a rank plus a day of week and
 * time, and parcels itself the same way.
 */
package app.booking.review;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 주 단위 청소 서비스 요청 (Parse 클래스 HouseCleanRequestWeekly).
 */
@ParseClassName("HouseCleanRequestWeekly")
public final class WeeklyCleanRequest extends BaseParseRequest<WeeklyCleanRequest> {
  /**
   * Reads fields in exactly the order writeToParcel writes them; a field added on one side must be
   * added at the same point on the other, or every later read shifts.
   */
  public static final Parcelable.Creator<WeeklyCleanRequest> CREATOR = new Parcelable.Creator<WeeklyCleanRequest>() {
    @Override
    public WeeklyCleanRequest createFromParcel(Parcel parcel) {
      WeeklyCleanRequest req = new WeeklyCleanRequest();

      req.setObjectId(parcel.readString());

      Consumer consumer = parcel.readParcelable(Consumer.class.getClassLoader());
      if (consumer != null) {
        req.put("consumer", consumer);
      } else {
        req.remove("consumer");
      }

      // byDong goes into the address JSON; the finally block drops any old rest and lastByDong so
      // both come only from their own entries read next.
      String byDong = parcel.readString();

      JSONObject address = req.getJSONObject("address");

      if (address == null) {
        address = new JSONObject();
      }

      try {
        address.put("byDong", byDong);
      } catch (JSONException ignore) {
      } finally {
        address.remove("rest");
        req.lastByDong = null;
      }

      req.put("address", address);

      // This entry is null whenever the writer found no byDong in the address.
      req.lastByDong = parcel.readString();

      String rest = parcel.readString();

      address = req.getJSONObject("address");

      if (address == null) {
        address = new JSONObject();
      }

      try {
        address.put("rest", rest);
      } catch (JSONException ignore) {
      }

      req.put("address", address);

      // A NaN pair is how the writer marks a missing location, so no location key is set then.
      double[] loc = new double[2];

      parcel.readDoubleArray(loc);

      if (!Double.isNaN(loc[0]) && !Double.isNaN(loc[1])) {
        req.put("location", new ParseGeoPoint(loc[0], loc[1]));
      }

      String areaMinimumUnit = parcel.readString();

      if (areaMinimumUnit != null) {
        req.put("areaMinimumUnit", areaMinimumUnit);
      } else {
        req.remove("areaMinimumUnit");
      }

      ArrayList<TimeSlot> timeSlots = new ArrayList<>();
      parcel.readTypedList(timeSlots, TimeSlot.CREATOR);

      // A new request has no time slots yet, so this always clears startDate here; the start date
      // read further down sets it again.
      if (req.timeSlots == null || !req.timeSlots.equals(timeSlots)) {
        req.setStartDate(null);
      }

      // An empty list is stored as null, so timeSlots is never an empty list after reading.
      req.timeSlots = timeSlots.isEmpty() ? null : timeSlots;

      // duration은 -60(미지정)이 아니면 120 이상 300 이하로 맞춥니다.
      if (req.timeSlots != null) {
        // The first slot's rank seeds duration within the same bounds, but the parceled duration
        // read next replaces it.
        req.duration = req.timeSlots.get(0).rank;
        if (-60 != req.duration && req.duration < 120) {
          req.duration = 120;
        }

        if (300 < req.duration) {
          req.duration = 300;
        }
      }

      // -60 (unset) is kept, anything else below 120 becomes 120 and anything above 300 becomes
      // 300: 90 gives 120, 360 gives 300, 180 stays 180.
      int duration = parcel.readInt();
      if (-60 != duration && duration < 120) {
        duration = 120;
      }

      if (300 < duration) {
        req.duration = 300;
      } else {
        req.duration = duration;
      }

      req.setStartDate((Calendar) parcel.readSerializable());

      // The writer stores this flag as 1 for true and 0 for false.
      req.put("isFirstAssignment", 1 == parcel.readInt());

      req.billingMode = (BillingMode) parcel.readSerializable();

      CreditCard card = parcel.readParcelable(CreditCard.class.getClassLoader());

      if (card != null) {
        req.put("creditCard", card);
      } else {
        req.remove("creditCard");
      }

      int cost = parcel.readInt();
      // A negative cost from the parcel is stored as 0.
      req.put("serviceCost", cost >= 0 ? cost : 0);

      req.updateCost();

      cost = parcel.readInt();
      req.put("billingCost", cost >= 0 ? cost : 0);

      req.usedCredit = parcel.readInt();

      req.updateCost();



      // The coupon block exists only when the written size was above 0; its values are rebuilt
      // from the bundle as strings, so every coupon value is a string after reading.
      int couponSize = parcel.readInt();
      if(couponSize > 0) {

        Bundle bundle = parcel.readBundle();
        String[] couponKeys =  parcel.createStringArray();


        HashMap<String, Object> coupon = new HashMap<>();
        for(String key : couponKeys)
          coupon.put(key, bundle.getString(key));



        req.coupon = coupon;

        // discountType 1 means a percentage of serviceCost and anything else a fixed amount:
        // serviceCost 30000 with discount 10 gives (int)(30000 * 0.1) = 3000 off. Text that isn't
        // a number makes valueOf throw NumberFormatException.
        int discountType = Integer.valueOf(String.valueOf(req.coupon.get("discountType")));

        if(discountType == 1){
          // percent
          double couponPercent = Double.valueOf(String.valueOf(req.coupon.get("discount")));
          couponPercent = couponPercent / 100;
          req.discountAmount = (int)(req.getInt("serviceCost") * couponPercent);
        } else {
          // fixed
          req.discountAmount = Integer.valueOf(String.valueOf(req.coupon.get("discount")));
        }


        /* 쿠폰을 적용한 서비스 비용이 1000원 미만일 경우 usedCredit 0 설정*/
        if((req.getInt("serviceCost") - req.discountAmount) < 1000 && req.getInt("serviceCost")  != 0) {

            // serviceCost 1500 with a 1000 discount leaves 500, so no credit is used.
            req.usedCredit = 0;
        }
        else if((req.getInt("serviceCost") - req.discountAmount) - req.usedCredit < 0 && req.getInt("serviceCost") != 0) {

          // Credit is capped at the discounted cost: serviceCost 30000, discount 3000 and
          // usedCredit 30000 give 27000 - 30000 < 0, so usedCredit becomes 27000. A serviceCost of
          // 0 skips both adjustments.
          req.usedCredit = req.getInt("serviceCost") - req.discountAmount;
        }

        req.updateCost();
      }

      HouseCleaner cleaner = parcel.readParcelable(HouseCleaner.class.getClassLoader());

      // Unlike consumer and creditCard, a null cleaner leaves any existing cleaner key in place.
      if (cleaner != null) {
        req.put("cleaner", cleaner);
      }

      // Creation and update times come back as these fallback fields, since the writer stores
      // getCreatedAt and getUpdatedAt.
      req.fallbackCreatedAt = (Date) parcel.readSerializable();
      req.fallbackUpdatedAt = (Date) parcel.readSerializable();

      return req;
    }

    @Override
    public WeeklyCleanRequest[] newArray(int length) {
      return new WeeklyCleanRequest[length];
    }
  };

  /**
   * Null when there are no slots; when a request is read from a parcel, the first slot's rank
   * seeds duration.
   */
  public ArrayList<TimeSlot> timeSlots;

  public WeeklyCleanRequest() {
    this.duration = -60;
    this.billingMode = BillingMode.SIMPLE;
    new DefaultConfig();
  }

  /**
   * 예약 시작 일을 설정합니다.
   *
   * @param startDate 예약 시작 날
   */
  public final void setStartDate(Calendar startDate) {
    this.startDate = startDate;

    String formatted = null;

    if (startDate != null) {
      formatted = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(startDate.getTime());
    }

    if (formatted != null) {
      this.put("startDate", formatted);
    } else {
      this.remove("startDate");
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.getObjectId());
    parcel.writeParcelable((Consumer) this.getParseObject("consumer"), flags);
    JSONObject addr = this.getJSONObject("address");
    parcel.writeString(addr == null ? null : addr.optString("byDong", null));

    addr = this.getJSONObject("address");
    // lastByDong is written only when the address has a byDong, so otherwise the reader gets null.
    parcel.writeString(
      (addr == null ? null : addr.optString("byDong", null)) != null ? this.lastByDong : null
    );
    addr = this.getJSONObject("address");
    parcel.writeString(addr == null ? null : addr.optString("rest", null));

    // A missing location is written as a NaN pair, which the reader skips.
    parcel.writeDoubleArray(
      this.getParseGeoPoint("location") == null
        ? new double[] {Double.NaN, Double.NaN}
        : new double[] {
            this.getParseGeoPoint("location").getLatitude(),
            this.getParseGeoPoint("location").getLongitude()}
    );
    parcel.writeString(this.getString("areaMinimumUnit"));
    parcel.writeTypedList(this.timeSlots);

    // Written unclamped; the reader applies the 120 to 300 bounds.
    parcel.writeInt(this.duration);
    parcel.writeSerializable(this.startDate);
    parcel.writeInt(this.getBoolean("isFirstAssignment") ? 1 : 0);
    parcel.writeSerializable(this.billingMode);
    parcel.writeParcelable((CreditCard) this.getParseObject("creditCard"), flags);
    parcel.writeInt(this.getInt("serviceCost"));
    parcel.writeInt(this.getInt("billingCost"));
    parcel.writeInt(this.usedCredit);

    // Coupon layout: its size, then a Bundle of the four fixed keys as strings, then the key
    // array. A size of 0 (no coupon, or an empty one) ends the block.
    if(this.coupon != null && !this.coupon.isEmpty()) {
      parcel.writeInt(this.coupon.size());
      String[] couponKeys = {
              "couponCode",
              "discountType",
              "discount",
              "description"
      };
      Bundle bundle = new Bundle();
      // String.valueOf turns a missing key into the text "null", so the reader always gets all
      // four keys.
      bundle.putString("couponCode",String.valueOf(this.coupon.get("couponCode")));
      bundle.putString("discountType",String.valueOf(this.coupon.get("discountType")));
      bundle.putString("discount",String.valueOf(this.coupon.get("discount")));
      bundle.putString("description",String.valueOf(this.coupon.get("description")));
      parcel.writeBundle(bundle);
      parcel.writeStringArray(couponKeys);

    } else {
      parcel.writeInt(0);
    }

    parcel.writeParcelable((HouseCleaner) this.getParseObject("cleaner"), flags);
    parcel.writeSerializable(this.getCreatedAt());
    parcel.writeSerializable(this.getUpdatedAt());
  }

  public static final class TimeSlot implements Parcelable {
    /**
     * A slot whose schedule was null comes back with only its rank. Otherwise a Calendar at the
     * current time gets the parceled day of week, hour and minute, so the week, seconds and
     * milliseconds come from now, not from the written slot.
     */
    public static final Parcelable.Creator<TimeSlot> CREATOR = new Parcelable.Creator<TimeSlot>() {
      @Override
      public TimeSlot createFromParcel(Parcel parcel) {
        Calendar schedule = (Calendar) parcel.readSerializable();
        int rank = parcel.readInt();

        TimeSlot timeslot;

        if (schedule == null) {
          timeslot = new TimeSlot();
          timeslot.rank = rank;
        } else {
          int dayOfWeek = schedule.get(Calendar.DAY_OF_WEEK);
          // 9:05 gives "905", which is then padded to "0905" (0:05 to "0005") so HHmm can parse
          // it. If parsing fails, the slot has no time.
          int hourMinute = Integer.valueOf(new SimpleDateFormat("Hmm", Locale.KOREA).format(schedule.getTime()));

          timeslot = new TimeSlot();
          // A new TimeSlot has no schedule, so this always creates one.
          if (timeslot.schedule == null) {
            timeslot.schedule = Calendar.getInstance();
          }
          timeslot.schedule.set(Calendar.DAY_OF_WEEK, dayOfWeek);

          Calendar calendar = Calendar.getInstance();
          boolean timeParsed = false;

          try {
            String time = String.valueOf(hourMinute);

            while (time.length() < 4) {
              time = '0' + time;
            }

            calendar.setTime(new SimpleDateFormat("HHmm", Locale.KOREA).parse(time));
            timeParsed = true;
          } catch (ParseException e) {
            timeslot.schedule = null;
          }

          if (timeParsed) {
            if (timeslot.schedule == null) {
              timeslot.schedule = Calendar.getInstance();
            }
            timeslot.schedule.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            timeslot.schedule.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
          }

          timeslot.rank = rank;
        }

        return timeslot;
      }

      @Override
      public TimeSlot[] newArray(int length) {
        return new TimeSlot[length];
      }
    };

    public int rank;
    public Calendar schedule;

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Compares only rank, day of week, hour and minute, using clones so Calendar.get leaves the
     * originals untouched; unless both are the same object, it throws RuntimeException when either
     * slot has no schedule.
     */
    @Override
    public boolean equals(Object object) {
      boolean ret = true;

      if (this != object) {
        if (object instanceof TimeSlot) {
          TimeSlot another = (TimeSlot) object;
          Calendar schedule = null;

          if (this.schedule == null) {
            throw new RuntimeException("schedule is not defined.");
          } else {
            schedule = (Calendar) this.schedule.clone();
          }

          Calendar anotherSchedule = null;

          if (another.schedule == null) {
            throw new RuntimeException("schedule is not defined.");
          } else {
            anotherSchedule = (Calendar) another.schedule.clone();
          }

          ret = this.rank == another.rank
                  && schedule.get(Calendar.DAY_OF_WEEK) == anotherSchedule.get(Calendar.DAY_OF_WEEK)
                  && schedule.get(Calendar.HOUR_OF_DAY) == anotherSchedule.get(Calendar.HOUR_OF_DAY)
                  && schedule.get(Calendar.MINUTE) == anotherSchedule.get(Calendar.MINUTE);
        } else {
          ret = false;
        }
      }

      return ret;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      // Schedule first, then rank, the order CREATOR reads them in.
      parcel.writeSerializable(this.schedule);
      parcel.writeInt(this.rank);
    }
  }
}
