/*
 * Saves a Reservation through Parse and reads it back by objectId with an untyped ParseQuery. The
 * result is the Reservation subclass only if that class was registered before Parse was
 * initialized. The test also checks DangjibException's fallback text and the message it builds for
 * code 1000.
 */
package com.calnotix.dangjib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnotix.dangjib.model.DangjibException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import app.booking.review.Reservation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: MainApplication.onCreate registers the Parse classes and initializes Parse against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void savedReservationComesBackAsItsClass() throws Exception {
        Reservation reservation = new Reservation();
        reservation.put("serviceCode", "MC");
        reservation.save();

        ParseObject back = ParseQuery.getQuery("Reservation").get(reservation.getObjectId());

        assertTrue(back instanceof Reservation);
        assertEquals("오류가 발생했습니다.", DangjibException.fallbackMessage);
        // Code 1000 yields a generic message with the code in parentheses after it.
        assertEquals("요청을 처리하지 못했습니다. (1000)", DangjibException.getErrorMessage(1000));
    }
}
