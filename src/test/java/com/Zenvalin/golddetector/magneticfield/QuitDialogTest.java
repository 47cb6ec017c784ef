/*
 * Checks that the quit screen's promo image changes over time and that both its rate button and
 * the image open the store page for QuitDialog.AD_PKG_1, the screen staying open when no store app
 * can take the link.
 */
package com.Zenvalin.golddetector.magneticfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuitDialogTest {
    private static final String STORE = "market://details?id=" + QuitDialog.AD_PKG_1;

    @Test
    public void promoImageTurnsAndRateOpensItsStorePage() {
        QuitDialog quit = Robolectric.buildActivity(QuitDialog.class).setup().get();
        ImageView image = quit.findViewById(R.id.dialog_image);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The image changes on main-looper time: at 1 s it shows ad_icon2, at 7 s ad_icon5, and at
        // 9 s it has come round to ad_icon1.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.ad_icon2, shadowOf(image.getDrawable()).getCreatedFromResId());
        looper.idleFor(Duration.ofSeconds(6));
        assertEquals(R.drawable.ad_icon5, shadowOf(image.getDrawable()).getCreatedFromResId());
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.ad_icon1, shadowOf(image.getDrawable()).getCreatedFromResId());

        quit.findViewById(R.id.btn_rate).performClick();
        assertEquals(STORE, shadowOf(quit).getNextStartedActivity().getDataString());
        image.performClick();
        assertEquals(STORE, shadowOf(quit).getNextStartedActivity().getDataString());

        // With activity checks on and no handler registered, the store intent cannot be resolved:
        // nothing is recorded as started and the screen must survive the click and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        quit.findViewById(R.id.btn_rate).performClick();
        assertNull(shadowOf(quit).getNextStartedActivity());
        assertFalse(quit.isFinishing());
    }
}
