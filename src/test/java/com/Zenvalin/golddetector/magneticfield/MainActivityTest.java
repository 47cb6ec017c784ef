/*
 * Tests the magnetic-field MainActivity with the shared test magnetometer: readings shown as text,
 * needle rotation and a blinking alert with sound, the sound toggle, the chart fed on every tick,
 * the dialog shown when no sensor exists, and the Facebook ads. setUp routes AsyncTask work onto
 * this class's thread pool and tearDown stops it. Tests that watch background work sleep on the
 * real clock and then idle the main looper so that work's posted updates land.
 */
package com.Zenvalin.golddetector.magneticfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Zenvalin.golddetector.Magnetometer;
import com.facebook.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The chart task never ends by itself: each test runs it on its own threads and stops them after. */
    private final ExecutorService chartThreads = Executors.newCachedThreadPool();
    private Magnetometer magnetometer;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowPausedAsyncTask.overrideExecutor(chartThreads);
    }

    @After
    public void tearDown() {
        // Interrupts any chart task still running, so no thread from this test posts into a later
        // test's looper.
        chartThreads.shutdownNow();
    }

    private MainActivity startWithMagnetometer() {
        magnetometer = new Magnetometer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = controller.get();
        // check_sensor registers a null listener, which a device refuses.
        ((SensorManager) screen.getSystemService(Context.SENSOR_SERVICE)).unregisterListener((SensorEventListener) null);
        return screen;
    }

    /**
     * Work on the pool's threads follows real time, which idling the looper does not advance, so
     * this sleeps first and then runs whatever they posted to the main thread.
     */
    private static void idleAfter(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readingsShowAsTextNeedleAndAlert() throws InterruptedException {
        MainActivity screen = startWithMagnetometer();
        TextView detected = screen.findViewById(R.id.td);
        // 30, 40, 0: the first two values are shown as floats and the length 50 as a whole number;
        // 50 does not raise the alert, while 70 below does.
        magnetometer.read(30, 40, 0);
        assertEquals("30.0", ((TextView) screen.findViewById(R.id.tx)).getText().toString());
        assertEquals("40.0", ((TextView) screen.findViewById(R.id.ty)).getText().toString());
        assertEquals("50", ((TextView) screen.findViewById(R.id.tz)).getText().toString());
        assertEquals(View.INVISIBLE, detected.getVisibility());
        // The first getTransformation call fixes the animation's start time, so the sample at 2000
        // ms is 1000 ms into the needle's turn.
        Transformation turn = new Transformation();
        screen.findViewById(R.id.imageneedle).getAnimation().getTransformation(1000, turn);
        screen.findViewById(R.id.imageneedle).getAnimation().getTransformation(2000, turn);
        // mapVectors ignores translation, so the unit x vector mapped through a rotation about any
        // pivot gives the pure angle: 150 degrees for a field of 50.
        float[] pointer = {1, 0};
        turn.getMatrix().mapVectors(pointer);
        assertEquals(150, Math.toDegrees(Math.atan2(pointer[1], pointer[0])), 0.5);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.soundPlayer.isPlaying());
        // 70, 0, 0 has length 70: the alert text, its visibility and the sound all switch on at
        // once.
        magnetometer.read(70, 0, 0);
        assertEquals("70", ((TextView) screen.findViewById(R.id.tz)).getText().toString());
        assertEquals("METAL DETECTED", detected.getText().toString());
        assertEquals(View.VISIBLE, detected.getVisibility());
        assertTrue(screen.soundPlayer.isPlaying());
        // The alert blinks: about 300 ms later it is hidden, and after another 300 ms it is shown
        // again.
        idleAfter(300);
        assertEquals(View.INVISIBLE, detected.getVisibility());
        idleAfter(300);
        assertEquals(View.VISIBLE, detected.getVisibility());

        // A zero reading hides the alert at once instead of leaving it to the blink.
        magnetometer.read(0, 0, 0);
        assertEquals("0", ((TextView) screen.findViewById(R.id.tz)).getText().toString());
        assertEquals(View.INVISIBLE, detected.getVisibility());
    }

    @Test
    public void soundToggleStartsOnAndSwitchesPlayer() {
        MainActivity screen = startWithMagnetometer();
        ToggleButton toggle = screen.findViewById(R.id.sound);
        MediaPlayer first = screen.soundPlayer;
        // Right after setup, before any reading, the toggle is checked, shows the play background
        // and its player is already playing.
        assertTrue(toggle.isChecked());
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.play, shadowOf(toggle.getBackground()).getCreatedFromResId());

        toggle.performClick();
        assertFalse(first.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(toggle.getBackground()).getCreatedFromResId());
        // ASSERT turns any call the stopped player's state forbids into a test failure, so the
        // alert from 70 must leave that player alone while sound is off.
        shadowOf(first).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        magnetometer.read(70, 0, 0);
        assertEquals("METAL DETECTED", ((TextView) screen.findViewById(R.id.td)).getText().toString());

        // Switching back on starts a new player object rather than restarting the stopped one.
        toggle.performClick();
        assertNotSame(first, screen.soundPlayer);
        assertTrue(screen.soundPlayer.isPlaying());
        assertEquals(R.drawable.play, shadowOf(toggle.getBackground()).getCreatedFromResId());
    }

    @Test
    public void chartGetsTheMagnitudeEveryTick() throws InterruptedException {
        MainActivity screen = startWithMagnetometer();
        assertSame(screen.mChart, ((LinearLayout) screen.findViewById(R.id.chart_container)).getChildAt(0));
        magnetometer.read(30, 40, 0);
        // Points added before the reading hold 0; the count is taken after the read.
        int before = screen.magnitudeSeries.getItemCount();
        idleAfter(1000);
        // One second of real time must add at least two points, with x values running 0, 1, 2 and
        // each point after the reading holding 50.
        assertTrue(screen.magnitudeSeries.getItemCount() >= before + 2);
        for (int i = 0; i < screen.magnitudeSeries.getItemCount(); i++) {
            assertEquals(i, screen.magnitudeSeries.getX(i), 0);
            assertEquals(i < before ? 0 : 50, screen.magnitudeSeries.getY(i), 0);
        }
        // A plain shutdown does not interrupt, so the pool ends within a second only if destroying
        // the screen stopped the chart task.
        controller.destroy();
        chartThreads.shutdown();
        assertTrue(chartThreads.awaitTermination(1, TimeUnit.SECONDS));
    }

    @Test
    public void withoutMagnetometerOkClosesTheScreen() {
        // No Magnetometer is created, so the screen finds no magnetic sensor and shows a dialog
        // that cannot be cancelled.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Sorry!"));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach their listener through a posted message, so the looper must
        // idle before the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void facebookBannerAndInterstitialLoad() {
        // The Facebook banner stub sits in the banner container, and the interstitial stub's load
        // reports an error, which the screen logs under its own tag.
        MainActivity screen = startWithMagnetometer();
        assertTrue(((LinearLayout) screen.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.startsWith("Interstitial ad failed to load")));
    }
}
