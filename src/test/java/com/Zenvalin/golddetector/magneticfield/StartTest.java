/*
 * Checks that the start button shows its pressed drawable while touched and that releasing it
 * opens MainActivity without a transition animation and finishes the start screen.
 */
package com.Zenvalin.golddetector.magneticfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void pressShowsPressedLookAndReleaseOpensMainActivity() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        Button button = start.findViewById(R.id.button1);
        assertEquals(R.drawable.preselector_start, shadowOf(button.getBackground()).getCreatedFromResId());

        // ACTION_DOWN at (10, 10) only swaps in the pressed background; nothing starts and the
        // screen stays open.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(R.drawable.selector_start, shadowOf(button.getBackground()).getCreatedFromResId());
        assertFalse(start.isFinishing());

        // ACTION_UP 50 ms later restores the normal background, launches MainActivity with
        // FLAG_ACTIVITY_NO_ANIMATION and finishes this screen.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(R.drawable.preselector_start, shadowOf(button.getBackground()).getCreatedFromResId());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertTrue(start.isFinishing());
    }
}
