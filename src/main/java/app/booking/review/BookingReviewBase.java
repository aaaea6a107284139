/*
 * Abstract base for a booking review kept in record fields and sent to the Parse cloud function
 * postReview. submitReview checks the provider, service, booked date, ratings and review text,
 * then posts them. getBookedDate reads the stored yyyyMMdd string as a Date, and isCloseable
 * compares closeableUntil with the current time. Subclasses supply the provider through
 * getProvider.
 */
package app.booking.review;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.calnotix.dangjib.controller.OkResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BookingReviewBase<T extends DatedParseObject, P extends ServiceProviderBase<P>> extends DatedParseObject<T> {
  public static final AtomicBoolean checkRunning = new AtomicBoolean(false);

  public static long lastTimestamp;

  public abstract P getProvider();

  /**
   * 평가 내용을 cloud function "postReview"로 전송합니다.
   */
  public final void submitReview(FunctionCallback<HashMap<String, Object>> callback) {
    // Each required value is checked before anything is sent, so a missing one throws
    // IllegalArgumentException and no cloud call is made.
    String providerId = getProvider().getObjectId();
    if (providerId == null) {
      throw new IllegalArgumentException("providerId cannot be null on ProviderEvaluation$evaluate");
    }

    String serviceId = getString("serviceId");
    if (serviceId == null) {
      throw new IllegalArgumentException("serviceId cannot be null on ProviderEvaluation$evaluate");
    }

    String bookedDate = getString("bookedDate");

    if (bookedDate == null) {
      throw new IllegalArgumentException("date cannot be null on ProviderEvaluation$evaluate");
    }

    // Only the sum of the four ratings is checked, so one nonzero score is enough: 0 + 0 + 4 + 0 =
    // 4 passes, while all four at 0 throws.
    int rating
      = getInt("ratingClean")
      + getInt("ratingService")
      + getInt("ratingRecommend")
      + getInt("grade");

    if (rating == 0) {
      throw new IllegalArgumentException("rating cannot be 0 on ProviderEvaluation$evaluate");
    }

    String review = getString("review");

    if (review == null) {
      throw new IllegalArgumentException("comment cannot be null on ProviderEvaluation$evaluate");
    }

    int clean = getInt("ratingClean");
    int service = getInt("ratingService");
    int recommend = getInt("ratingRecommend");
    int grade = getInt("grade");

    HashMap<String, Object> params = new HashMap<>();
    params.put("providerId"   , providerId);
    params.put("serviceId"    , serviceId);
    params.put("bookedDate"   , bookedDate);
    params.put("clean"        , clean);
    params.put("service"      , service);
    params.put("recommend"    , recommend);
    params.put("grade"        , grade);
    params.put("review"       , review);

    // The call runs in the background, and its outcome reaches the caller's callback through the
    // OkResultCallback wrapper.
    ParseCloud.callFunctionInBackground("postReview", params, new OkResultCallback(1, callback));
  }

  /**
   * bookedDate 필드 값을 java.util.Date로 표현한 것입니다.
   *
   * @return 예약 날짜
   */
  public final Date getBookedDate() {
    final String bookedDate = getString("bookedDate");

    if (bookedDate == null) {
      return null;
    } else {
      Date date = null;

      try {
        // Text that doesn't parse is ignored, so the method returns null both for a missing field
        // and for bad text.
        date = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).parse(bookedDate);
      } catch (ParseException ignore) {}

      return date;
    }
  }

  public final boolean isCloseable() {
    Date date = getDate("closeableUntil");

    // True while closeableUntil is now or later; a missing field gives false.
    return date != null && !date.before(new Date());
  }

  public final void setReview(String review) {
    // Passing null removes the key, after which submitReview throws for the missing review.
    if (review != null) {
      put("review", review);
    } else {
      remove("review");
    }
  }
}
