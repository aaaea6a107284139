/*
 * Opens WebViewOverlayActivity with a width of 90 percent, a height of 70 percent and a cancelable
 * flag. It then checks the content view's pixel size, the outside-touch setting and the page the
 * fragment loaded.
 */
package com.calnotix.dangjib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.calnotix.dangjib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The overlay web screen is sized in percent of the display and closes on an outside touch only when cancelable. */
@RunWith(RobolectricTestRunner.class)
public class WebViewOverlayActivityTest {

    private static WebViewOverlayActivity open(boolean cancelable) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewOverlayActivity.class)
                .putExtra(WebViewActivity.URL_EXTRA, "http://127.0.0.1:1337/popup.html")
                .putExtra(WebViewOverlayActivity.WIDTH_EXTRA, 90)
                .putExtra(WebViewOverlayActivity.HEIGHT_EXTRA, 70)
                .putExtra(WebViewOverlayActivity.CANCELABLE_EXTRA, cancelable);
        WebViewOverlayActivity activity = Robolectric.buildActivity(WebViewOverlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sizedWindowThatIgnoresOutsideTouches() {
        WebViewOverlayActivity activity = open(false);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View content = activity.findViewById(R.id.content);
        // The size is display pixels times percent over 100 in integer arithmetic. A 320-pixel
        // width gives 288, and a 333-pixel height gives 23310 / 100 = 233 with the fraction
        // dropped.
        assertEquals(metrics.widthPixels * 90 / 100, content.getLayoutParams().width);
        assertEquals(metrics.heightPixels * 70 / 100, content.getLayoutParams().height);
        // With cancelable false, a touch outside the window leaves it open.
        assertFalse(activity.getWindow().shouldCloseOnTouchOutside());
        assertEquals("http://127.0.0.1:1337/popup.html",
                shadowOf(activity.webViewFragment.webView).getLastLoadedUrl());
    }

    @Test
    public void cancelableClosesOnOutsideTouch() {
        // With cancelable true, the window closes on a touch outside it.
        assertTrue(open(true).getWindow().shouldCloseOnTouchOutside());
    }
}
