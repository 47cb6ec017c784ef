/*
 * Drives the Main screen with a test magnetometer: readings move the gauge, readings at or above
 * the saved threshold vibrate and beep, and the settings and about dialogs save values and open
 * the store. Each test creates the Magnetometer before setup() so the screen finds a sensor, and
 * reads or changes shared preferences through App.prefs and App.editor while the screen runs.
 */
package com.Zenvalin.golddetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Magnetometer magnetometer;
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() {
        // Gives every media source a 200 ms duration and no preparation delay, so the screen's
        // players can be prepared and started in tests.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        magnetometer = new Magnetometer();
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void launcherStartsWithTheManifestsApp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(main.findViewById(R.id.speedView).isShown());
    }

    @Test
    public void gaugeShowsFieldStrength() {
        PointerSpeedometer gauge = main.findViewById(R.id.speedView);
        // The field strength is the vector length: 30, 40, 0 gives sqrt(900 + 1600) = 50, and 120,
        // 160, 0 gives 200.
        magnetometer.read(30, 40, 0);
        // The gauge moves through an animator; 200 ms of paused main-looper time lets the move
        // finish, so getSpeed reads the target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(50, gauge.getSpeed(), 0.01);
        magnetometer.read(120, 160, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(200, gauge.getSpeed(), 0.01);

        // While paused a reading must not move the gauge, which stays at 200; after resume the
        // same reading brings it back to 50.
        controller.pause();
        magnetometer.read(30, 40, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(200, gauge.getSpeed(), 0.01);
        controller.resume();
        magnetometer.read(30, 40, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(50, gauge.getSpeed(), 0.01);
    }

    @Test
    public void alarmAtThresholdVibratesAndBeepsAndStopsBelowIt() {
        // 150, 200, 0 has length 250, exactly the default threshold, so the alarm fires at
        // equality; the vibration is a 100 ms pulse.
        magnetometer.read(150, 200, 0);
        assertTrue(vibrator().isVibrating());
        assertEquals(100, vibrator().getMilliseconds());
        assertTrue(main.mp.isPlaying());

        MediaPlayer beeping = main.mp;
        // A zero reading is below the threshold: the player that was beeping must stop and a
        // different object take its place, and that one plays on the next reading of 250.
        magnetometer.read(0, 0, 0);
        assertFalse(beeping.isPlaying());
        assertNotSame(beeping, main.mp);
        magnetometer.read(150, 200, 0);
        assertTrue(main.mp.isPlaying());
    }

    @Test
    public void alarmFollowsSavedFlagsAndThreshold() {
        // The screen started before this commit, so the alarm must follow preferences changed
        // while it runs; a reading of exactly 100 then neither vibrates nor beeps.
        App.editor.putInt("sound", 0).putInt("vibration", 0).putInt("threshold", 100).commit();
        magnetometer.read(60, 80, 0);
        assertFalse(vibrator().isVibrating());
        assertFalse(main.mp.isPlaying());

        App.editor.putInt("sound", 1).commit();
        // 60, 79, 0 gives sqrt(9841), about 99.2, just under 100, so no beep; 60, 80, 0 gives
        // exactly 100 and the beep starts.
        magnetometer.read(60, 79, 0);
        assertFalse(main.mp.isPlaying());
        magnetometer.read(60, 80, 0);
        assertTrue(main.mp.isPlaying());
    }

    @Test
    public void settingsDialogShowsAndSavesValues() {
        main.findViewById(R.id.imgSettings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seek = dialog.findViewById(R.id.seekValue);
        TextView label = dialog.findViewById(R.id.txtSeekValue);
        CheckBox vibration = dialog.findViewById(R.id.chkVibration);
        // The dialog opens on the saved values: threshold 250 on the seek bar and its label, and
        // both boxes ticked because sound and vibration are 1.
        assertEquals(250, seek.getProgress());
        assertEquals("250", label.getText().toString());
        assertTrue(((CheckBox) dialog.findViewById(R.id.chkSound)).isChecked());
        assertTrue(vibration.isChecked());

        // Moving the bar updates the label at once, but nothing reaches preferences before Save.
        seek.setProgress(320);
        vibration.performClick();
        assertEquals("320", label.getText().toString());
        assertEquals(250, App.prefs.getInt("threshold", 0));
        assertEquals(1, App.prefs.getInt("vibration", 0));

        // Save writes all three values: threshold 320, sound still 1, vibration 0 from the
        // unticked box.
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals(320, App.prefs.getInt("threshold", 0));
        assertEquals(1, App.prefs.getInt("sound", 0));
        assertEquals(0, App.prefs.getInt("vibration", 1));
        // The snackbar is shown through a posted message, so the looper must idle before its text
        // view exists among the dialog's views.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = dialog.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.savedtext), snackbar.getText().toString());
    }

    @Test
    public void rateOpensStoreAppOrElseStorePage() {
        // Without activity checks Robolectric records any started intent, so the first click shows
        // the market: link is tried first.
        main.findViewById(R.id.imgAbout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=com.Zenvalin.golddetector",
                shadowOf(main).getNextStartedActivity().getDataString());

        String page = "https://play.google.com/store/apps/details?id=com.Zenvalin.golddetector";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // With checkActivities on, starting an intent nothing resolves throws
        // ActivityNotFoundException; only the https page has a handler here, so the second click
        // must fall back to it.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRate).performClick();
        assertEquals(page, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerLoadsIntoAdView() {
        // The AdMob stub logs one "Ads" warning per loadAd, so a single entry means the banner was
        // loaded exactly once.
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }
}
