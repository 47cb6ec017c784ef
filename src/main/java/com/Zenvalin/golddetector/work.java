/*
 * Activity that shows the works layout with a banner ad: it initializes the mobile ads SDK and
 * then loads a default ad request into the adView of that layout.
 */
package com.Zenvalin.golddetector;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class work extends Activity {
	String TAG;

	//BANNER
	AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.works);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		bannerAd_Admob();

	}

	/**
	 * findViewById only finds adView after setContentView, which onCreate calls before this
	 * method; otherwise mAdView would be null.
	 */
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
}
