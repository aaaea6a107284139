/*
 * Checks under Robolectric that the tutorial screen has four pages, and that tapping skip finishes
 * it and records version 1 in its private preferences file.
 */
package com.calnotix.dangjib.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calnotix.dangjib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tutorial the splash opens until it has been seen. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void skipMarksItSeenAndCloses() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals(4, activity.pager.getAdapter().getCount());
        activity.findViewById(R.id.skip).performClick();
        assertTrue(activity.isFinishing());
        // The version is read back with a default of 0, so the assertion fails if the skip handler
        // stored nothing.
        assertEquals(1, activity.getSharedPreferences("com.calnotix.dangjib.tutorial_preferences",
                Context.MODE_PRIVATE).getInt("version", 0));
    }
}
