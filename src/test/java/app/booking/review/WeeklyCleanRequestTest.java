package app.booking.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A weekly request through a Parcel, as it travels between screens. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyCleanRequestTest {

    /** An empty coupon map writes no coupon block, so the cleaner after it reads back. */
    @Test
    public void anEmptyCouponKeepsTheParcelInStep() {
        WeeklyCleanRequest request = new WeeklyCleanRequest();
        request.coupon = new HashMap<>();
        request.put("serviceCost", 50000);
        request.put("cleaner", ParseObject.createWithoutData(HouseCleaner.class, "cleaner1"));

        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WeeklyCleanRequest read = WeeklyCleanRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertNull(read.coupon);
        assertEquals(50000, read.getInt("serviceCost"));
        assertEquals("cleaner1", read.getParseObject("cleaner").getObjectId());
    }
}
