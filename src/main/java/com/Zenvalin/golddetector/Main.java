/*
 * Shows the phone's magnetic field strength on a dial and alerts when it reaches a user-set
 * threshold. Sensor readings arrive in onSensorChanged between onResume and onPause, are turned
 * into a field magnitude, animated onto the speedometer and compared with the threshold stored in
 * App.prefs; at or above it the activity vibrates and/or beeps according to the saved flags. The
 * settings dialog writes those same three preferences through App.editor, so changes take effect
 * on the next reading. A banner ad is loaded at creation and an about dialog links to the app's
 * store listing.
 */
package com.Zenvalin.golddetector;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Main extends AppCompatActivity implements SensorEventListener {
    private SensorManager  sensorManager;
    Vibrator vib;

    MediaPlayer mp;

    ImageView imgSettings,imgAbout;
    /**
     * Always shows three fractional digits with a '.' separator, e.g. 12.3456 becomes "12.346".
     */
    public static DecimalFormat DECIMAL_FORMATTER;

    PointerSpeedometer speedometer;

    /**
     * Latest field strength in microtesla, overwritten on every magnetic sensor event.
     */
    double magnitude;

    String TAG;


    //BANNER
    AdView mAdView;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        bannerAd_Admob();

        // US symbols plus an explicit '.' keep the decimal point fixed even on locales that use a
        // comma.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        dfs.setDecimalSeparator('.');

        DECIMAL_FORMATTER = new DecimalFormat("#.000", dfs);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);



        imgSettings = findViewById(R.id.imgSettings);
        imgAbout = findViewById(R.id.imgAbout);


        //speed meter view
        speedometer = findViewById(R.id.speedView);

        // The dial spans 0 to 500 µT, twice the default alert threshold of 250.
        speedometer.setMinMaxSpeed(0, 500);

        speedometer.setUnit("µT");
        speedometer.setPointerColor(Color.parseColor("#00ddef"));
        speedometer.setSpeedometerColor(Color.parseColor("#00ddef"));
        speedometer.setBackgroundColor(Color.parseColor("#29294a"));
        speedometer.setCenterCircleColor(Color.parseColor("#ffffff"));
        speedometer.setBackgroundCircleColor(Color.parseColor("#29294a"));
        speedometer.setTextColor(Color.parseColor("#ffffff"));

        // 21 tick marks, one every 25 µT across the whole 0 to 500 range.
        speedometer.setTicks(0, 25, 50, 75, 100, 125, 150,
                175, 200,
                225, 250, 275,
                300, 325,
                350, 375, 400,
                425, 450, 475,
                500);



        //SETTINGS DIALOG
        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // ABOUT DIALOG
        imgAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutDialog();
            }
        });


        //VIBRATION
        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Beep player shared with onSensorChanged, which starts it at or above the threshold and
        // replaces it below; released in onDestroy.
        mp = MediaPlayer.create(this, R.raw.beep);

    }

    private void bannerAd_Admob(){
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //BANNER ADMOB
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
    }

    public void showDialog() {
        //CREATING LAYOUT
        final Dialog dialog = new Dialog(Main.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.settings_dialog);


        //GETTING PREFERENCES
        int threshold = App.prefs.getInt("threshold", 250);
        int sound = App.prefs.getInt("sound", 1);
        int vibration = App.prefs.getInt("vibration", 1);


        final SeekBar skValue = dialog.findViewById(R.id.seekValue);
        // SeekBar progress holds the threshold directly in µT, so the stored value and the slider
        // position are the same number.
        skValue.setProgress(threshold);
        final TextView txtskValue = dialog.findViewById(R.id.txtSeekValue);
        txtskValue.setText(String.valueOf(threshold));

        final CheckBox chkSound = dialog.findViewById(R.id.chkSound);
        final CheckBox chkVibration = dialog.findViewById(R.id.chkVibration);

        if (sound == 1) chkSound.setChecked(true);
        else chkSound.setChecked(false);

        if (vibration == 1) chkVibration.setChecked(true);
        else chkVibration.setChecked(false);


        // Only mirrors the slider into the label; nothing is saved until Save is pressed.
        skValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtskValue.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Button btnSave = dialog.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are stored as 1 or 0 because onSensorChanged tests them with == 1; commit
                // writes synchronously, so the next sensor event already reads the new values.
                App.editor.putInt("threshold", skValue.getProgress());
                App.editor.putInt("sound", (chkSound.isChecked()) ? 1 : 0);
                App.editor.putInt("vibration", (chkVibration.isChecked()) ? 1 : 0);
                App.editor.commit();

                Snackbar.make(v, getString(R.string.savedtext), Snackbar.LENGTH_SHORT).show();
            }
        });

        dialog.show();

        // Widens the dialog to the full screen width once it has been shown.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    public void showAboutDialog() {
        //CREATING LAYOUT
        final Dialog dialog = new Dialog(Main.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.about_dialog);



        Button btnRate = dialog.findViewById(R.id.btnRate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the market: URI first; if no activity can handle it, the same listing
                // opens through the web URL instead.
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening starts on every resume and is matched by unregisterListener in onPause, so no
        // readings arrive while the activity is in the background.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mp.release();
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Filters by type, since the listener could be registered for other sensors; only the
        // magnetic field is registered here.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

            float mx = event.values[0];
            float my = event.values[1];
            float mz = event.values[2];

            // Euclidean length of the three axis readings in µT, e.g. (30, 40, 0) gives sqrt(900 +
            // 1600 + 0) = 50.
            magnitude = Math.sqrt(mx * mx + my * my + mz * mz);

            // Animates the needle to the new value over 100 ms.
            speedometer.speedTo((float) magnitude, 100);

            // Preferences are read on every event so a threshold saved in the dialog applies at
            // once; with the default 250, the 50 µT example goes to the else branch while 300 µT
            // triggers the alerts.
            if (App.prefs.getInt("threshold", 250) <= magnitude) {

                //VIBRATE
                if (App.prefs.getInt("vibration", 1) == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // API 26 and up need VibrationEffect; a 100 ms pulse at the default
                        // amplitude.
                        vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        // Older devices take the duration directly, giving the same 100 ms pulse.
                        vib.vibrate(100);
                    }
                }

                //PLAY SOUND
                if (App.prefs.getInt("sound", 1) == 1) {
                    try {
                        // Errors from start are caught and printed so they do not break sensor
                        // handling.
                        mp.start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                //STOP SOUND
                mp.stop();
                // A stopped MediaPlayer cannot start again without being prepared, so it is
                // released and a fresh player is created, ready for the next reading over the
                // threshold.
                mp.release();
                mp = MediaPlayer.create(this, R.raw.beep);
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
