/*
 * Reads the magnetometer, shows the x and y field values and the integer field magnitude, turns a
 * needle image by three degrees per unit of magnitude, and at a magnitude of 60 or more plays a
 * sound (when the toggle is on) and blinks a "METAL DETECTED" label. A background ChartTask ticks
 * about every 200 ms, and each tick appends the latest magnitude to a line chart. So the chart
 * samples the magnitude field that onSensorChanged writes, rather than receiving readings
 * directly. Listening is registered in onResume and removed in onPause and onStop. onCreate also
 * loads a banner ad and an interstitial ad, which is shown as soon as it loads.
 */
package com.Zenvalin.golddetector.magneticfield;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MainActivity extends Activity implements SensorEventListener {

	SensorEventListener magneticSensorListener;
	public XYMultipleSeriesDataset dataset;
	public XYSeries magnitudeSeries;
	public XYSeriesRenderer magnitudeRenderer;
	public XYMultipleSeriesRenderer multiRenderer;
	public GraphicalView mChart;
	LinearLayout chartContainer;
	private AdView adView;
	Animation needleAnimation;
	int unusedCounter;
	/**
	 * Components are truncated to int before use. magnitude is shared state: onSensorChanged
	 * writes it and ChartTask.onProgressUpdate reads it, both on the UI thread.
	 */
	int x, y, z, magnitude;
	TextView detectedText, magneticX, magneticY, magneticZ;
	ToggleButton soundToggle;
	MediaPlayer soundPlayer;
	Sensor magneticSensor;
	ImageView img, imageneedle;
	private final String TAG = MainActivity.class.getSimpleName();
	private InterstitialAd interstitialAd;
	private AsyncTask<Void, String, Void> chartTask;

	/**
	 * Start angle of the next needle rotation, always set to the previous target so each animation
	 * continues from where the last one stopped.
	 */
	private float currentDegree = 0f;

	private SensorManager sensorManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// check_sensor assigns sensorManager itself. With no magnetometer it shows a dialog that
		// finishes the activity, but the rest of onCreate still runs meanwhile.
		check_sensor(); // for sensor
		// for magnetoMeter
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		magneticX = findViewById(R.id.tx);
		magneticY = findViewById(R.id.ty);
		magneticZ = findViewById(R.id.tz);
		imageneedle = findViewById(R.id.imageneedle);
		detectedText = findViewById(R.id.td);
		soundToggle = findViewById(R.id.sound);
		// Clearing all three texts leaves the background drawable as the only sign of the toggle
		// state.
		soundToggle.setText(null);
		soundToggle.setTextOn(null);
		soundToggle.setTextOff(null);
		// code for toggle to play soundPlayer
		soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Each check creates a new player; unchecking stops and releases it.
					soundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.h);
					soundPlayer.start();
					soundToggle.setBackgroundResource(R.drawable.play);
				} else {
					soundPlayer.stop();
					soundPlayer.release();
					soundToggle.setBackgroundResource(R.drawable.pause);
				}
			}

		});
		// When this changes the toggle state, the listener above runs and creates soundPlayer,
		// which onSensorChanged and onDestroy later use.
		soundToggle.setChecked(true);
		// Must come before the task starts, because onProgressUpdate writes into magnitudeSeries
		// and repaints mChart.
		setupChart();
		//starts the chart
		chartTask = new ChartTask().execute();
		//banner
		adView = new AdView(this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
		LinearLayout ll = findViewById(R.id.banner_container);
		ll.addView(adView);
		adView.loadAd();

		//interstitial

		// Instantiate an InterstitialAd object.
		interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				Log.e(TAG, "Interstitial ad displayed.");

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {

				Log.e(TAG, "Interstitial ad dismissed.");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// The interstitial is shown on load, so it appears whenever loading finishes, with
				// no user action.
				Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
				// Show the ad
				interstitialAd.show();
			}

			@Override
			public void onAdClicked(Ad ad) {
				Log.d(TAG, "Interstitial ad clicked!");

			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Log.d(TAG, "Interstitial ad impression logged!");

			}
		});
		//display
		interstitialAd.loadAd();
	}

	//Sensor
	public void check_sensor() {

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		if (magneticSensor != null) {

			sensorManager.registerListener(magneticSensorListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);

		} else {

			// The dialog cannot be cancelled, so OK, which finishes the activity, is the only way
			// out.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("Sorry! \n you don't have Magnetic field Sensor in your device ");
			dialog.setCancelable(false);
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					finish();
				}

			});
			AlertDialog d = dialog.create();
			d.show();
		}

	}

	// blinking TextView
	private void blinkText() {
		// The Handler binds to the calling thread's looper, the UI thread when called from
		// onSensorChanged, so the posted runnable can touch views safely while the sleep runs on a
		// worker thread.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(50);
				} catch (Exception e) {
				}
				handler.post(new Runnable() {
					public void run() {
						TextView txt = findViewById(R.id.td);
						// One call gives one blink: after 50 ms a visible label is hidden and
						// another cycle is started, and that cycle finds it invisible after 50 ms
						// more, shows it and stops. onSensorChanged starts a new blink on every
						// event above the threshold.
						if (txt.getVisibility() == View.VISIBLE) {
							blinkText();
							txt.setVisibility(View.INVISIBLE);
						} else {

							txt.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}).start();
	}

	// chart
	public void setupChart() {
		magnitudeSeries = new XYSeries("");
		dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(magnitudeSeries);

		// Initialize Render
		magnitudeRenderer = new XYSeriesRenderer();
		magnitudeRenderer.setColor(Color.parseColor("#7b0202"));
		magnitudeRenderer.setLineWidth(3);

		// initializing
		multiRenderer = new XYMultipleSeriesRenderer();
		multiRenderer.setChartTitle("Magnetic Field Chart");
		multiRenderer.setChartTitleTextSize(20);
		multiRenderer.setXTitle("Seconds");
		multiRenderer.setAxisTitleTextSize(20);
		multiRenderer.setYTitle("uT");
		multiRenderer.setZoomEnabled(false, false);
		multiRenderer.setPanEnabled(false, false);
		// X values are ChartTask tick counts starting at 0, one per roughly 200 ms.
		multiRenderer.setXAxisMin(20);
		multiRenderer.setLabelsTextSize(15);
		multiRenderer.setLegendTextSize(15);
		multiRenderer.setLabelsColor(Color.BLACK);
		multiRenderer.setXLabelsColor(Color.BLACK);
		multiRenderer.setYAxisMin(0);
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(Color.TRANSPARENT);
		multiRenderer.setMarginsColor(Color.WHITE);
		multiRenderer.addSeriesRenderer(magnitudeRenderer);

		chartContainer = findViewById(R.id.chart_container);
		mChart = ChartFactory.getLineChartView(getBaseContext(), dataset, multiRenderer);

		chartContainer.addView(mChart);
	}

	protected void onPause() {
		// Unregisters this activity as listener; onResume registers it again.
		sensorManager.unregisterListener(this);
		super.onPause();

	}

	protected void onStop() {
		sensorManager.unregisterListener(this);
		super.onStop();

	}

	protected void onDestroy() {
		// Interrupts the chart task's sleep, which ends its loop.
		chartTask.cancel(true);
		soundPlayer.release();
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// Registers this activity for the default magnetometer each time it becomes visible,
		// pairing with the unregister in onPause.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(
				Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {

			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				magneticX.setText(Float.toString(event.values[0])); // comman
																	// used for
																	// setting
																	// text
				magneticY.setText(Float.toString(event.values[1]));

				x = (int) event.values[0];
				y = (int) event.values[1];
				z = (int) event.values[2];
				// Each component is truncated before squaring. Example: 40.7, 40.2, 20.9 become
				// 40, 40, 20, and sqrt(1600 + 1600 + 400) = 60, which meets the detection
				// threshold. 30, 40, 0 gives 50, which stays below it.
				magnitude = (int) Math.sqrt((x * x) + (y * y) + (z * z));
				if (magnitude >= 60) {
					if (soundToggle.isChecked())
						soundPlayer.start();
					detectedText.setText("METAL DETECTED");
					detectedText.setVisibility(View.VISIBLE);
					blinkText();

				} else {
					detectedText.setVisibility(View.INVISIBLE);
				}

				// The third text view shows the magnitude, not the z component.
				magneticZ.setText(String.valueOf(magnitude));
				// rotate the needle to the field strength
				RotateAnimation animation = new RotateAnimation(currentDegree, magnitude * 3,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(15);
				// Keeps the needle at the end angle after the 15 ms animation, since the view
				// itself is never rotated.
				animation.setFillAfter(true);
				imageneedle.startAnimation(animation);
				currentDegree = magnitude * 3;

			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Drives the chart: the background thread only produces tick counts, and the UI thread adds
	 * points and repaints.
	 */
	public class ChartTask extends AsyncTask<Void, String, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			int count = 0;
			try {
				// The loop has no exit of its own. It ends only when an exception, such as the
				// interrupt of sleep from cancel(true), jumps to the catch.
				while (true) {
					Random random = new Random();
					int y = random.nextInt(1000);
					// onProgressUpdate reads progress[0] as the x value and takes y from the
					// magnitude field.
					publishProgress(Integer.toString(count), Integer.toString(y));
					Thread.sleep(200);
					count++;
				}
			} catch (Exception e) {
			}
			return null;

		}

		protected void onProgressUpdate(String... progress) {
			// Runs on the UI thread, so it sees the most recent magnitude written by
			// onSensorChanged.
			magnitudeSeries.add(Integer.parseInt(progress[0]), magnitude);

			mChart.repaint();

		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

}
