/*
 * Starts the work activity and checks that its banner slot is an AdMob AdView loaded exactly once,
 * counted by the one "Ads" log line the stub writes per load.
 */
package com.Zenvalin.golddetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {
    @Test
    public void worksScreenLoadsItsBanner() {
        work screen = Robolectric.buildActivity(work.class).setup().get();
        assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }
}
