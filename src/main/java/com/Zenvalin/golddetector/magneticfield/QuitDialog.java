/*
 * Quit screen that swaps its image among five drawables and opens a market details link when the
 * rate button or the image is tapped. The "already rated" button finishes and ends the process.
 * The index i is shared between the image-cycling runnable and onClick, so a tap links to the
 * package at the same position as the image on screen. Cycling is driven by a Handler that reposts
 * itself, and onDestroy clears it.
 */
package com.Zenvalin.golddetector.magneticfield;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class QuitDialog extends Activity implements View.OnClickListener {
	public static final String APP_PREFIX = "market://details?id=";
	public static final String AD_PKG_1 = "com.example.digitalcompass";
	public static final String AD_PKG_2 = "com.example.digitalcompass";
	public static final String AD_PKG_3 = "com.example.digitalcompass";
	public static final String AD_PKG_4 = "com.example.digitalcompass";
	public static final String AD_PKG_5 = "com.example.digitalcompass";

	Uri uri;
	/**
	 * Parallel to imageArray by index; both have five entries, so i stays valid for either.
	 */
	private String[] packages = { AD_PKG_1, AD_PKG_2, AD_PKG_3, AD_PKG_4,
			AD_PKG_5 };
	private int i = 0;
	Context mCtx;
	final Handler handler = new Handler();
	int[] imageArray = { R.drawable.ad_icon1, R.drawable.ad_icon2,
			R.drawable.ad_icon3, R.drawable.ad_icon4, R.drawable.ad_icon5 };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_quit);

		Button buttonRate = findViewById(R.id.btn_rate);
		Button btnAlreadyRated = findViewById(R.id.btn_already_rated);
		final ImageView dialog_img_change = findViewById(R.id.dialog_image);

		buttonRate.setOnClickListener(this);
		btnAlreadyRated.setOnClickListener(this);
		dialog_img_change.setOnClickListener(this);

		Runnable runnable = new Runnable() {
			public void run() {
				// Advances and wraps, for example i = 4 becomes 5, exceeds 4, and resets to 0.
				i++;
				if (i > imageArray.length - 1) {
					i = 0;
				}
				dialog_img_change.setImageResource(imageArray[i]);
				handler.postDelayed(this, 2 * 1000);

			}
		};
		// First change after one second, then every two seconds through the repost inside run.
		handler.postDelayed(runnable, 1 * 1000);
	}

	protected void onDestroy() {
		// Drops the pending runnable so it stops rescheduling itself and touching the image after
		// the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_rate) {
			uri = Uri.parse(APP_PREFIX + packages[i]);
			Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
			// With no app to handle the market URI, the exception is swallowed and the tap does
			// nothing.
			try {
				startActivity(rateApp);
			} catch (ActivityNotFoundException e) {

			}
		} else if (v.getId() == R.id.btn_already_rated) {
			setResult(RESULT_OK);
			finish();
			// Ends the whole process after finishing, not just this activity.
			System.exit(0);

		} else if (v.getId() == R.id.dialog_image) {
			uri = Uri.parse(APP_PREFIX + packages[i]);
			Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(rateApp);
			} catch (ActivityNotFoundException e) {

			}
		}

	}
}
