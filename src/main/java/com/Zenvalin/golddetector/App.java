/*
 * Opens the "settings" preferences at app start, before any activity runs, and exposes them
 * statically as prefs and editor for Main to read and write.
 */
package com.Zenvalin.golddetector;

import android.app.Application;
import android.content.SharedPreferences;

public class App extends Application {
    public static int SPLASH_DISPLAY_LENGTH = 3500;
    public static SharedPreferences.Editor editor = null;
    public static SharedPreferences prefs = null;

    @Override
    public void onCreate() {

        super.onCreate();


        editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("settings", MODE_PRIVATE);

        String start = prefs.getString("first", null);
        // No "first" key means this is the first launch: the defaults are written once and
        // committed synchronously.
        if (start == null) {
            editor.putString("first", "no");
            //DEFAULTS
            editor.putInt("threshold", 250);
            editor.putInt("sound", 1);
            editor.putInt("vibration", 1);

            editor.commit();

        }

    }


}
