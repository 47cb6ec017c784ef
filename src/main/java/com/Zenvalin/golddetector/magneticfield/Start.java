/*
 * Start screen with one button that swaps its background while pressed and, on release, opens
 * MainActivity with no transition animation and finishes itself.
 */
package com.Zenvalin.golddetector.magneticfield;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class Start extends Activity {
	Button start;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);

		start = findViewById(R.id.button1);
		start.setBackgroundResource(R.drawable.preselector_start);

		start.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					start.setBackgroundResource(R.drawable.selector_start);
					break;

				case MotionEvent.ACTION_UP:
					start.setBackgroundResource(R.drawable.preselector_start);
					Intent mainIntent = new Intent(Start.this, MainActivity.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(mainIntent);
					// Finishing removes this screen from the back stack, so Back from MainActivity
					// does not return here.
					finish();
					break;
				}
				// Consuming every event means ACTION_UP always arrives here, even when the finger
				// lifts outside the button.
				return true;
			}
		});

	}

	public void onBackPressed() {

		super.onBackPressed();

	}
}
