/*
 * Checks that the application's first onCreate writes the default preferences, and that a later
 * onCreate keeps values already saved.
 */
package com.Zenvalin.golddetector;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void firstStartStoresDefaultsAndLaterStartsKeepSavedValues() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Robolectric built the App, and ran its onCreate, before this test, so these are the
        // values written to an empty store.
        assertEquals("no", App.prefs.getString("first", null));
        assertEquals(250, App.prefs.getInt("threshold", 0));
        assertEquals(1, App.prefs.getInt("sound", 0));
        assertEquals(1, App.prefs.getInt("vibration", 0));

        App.editor.putInt("threshold", 100).putInt("sound", 0).commit();
        // A second onCreate plays a later start; the asserts below need it to keep 100 and 0
        // rather than write defaults again.
        app.onCreate();
        assertEquals(100, App.prefs.getInt("threshold", 0));
        assertEquals(0, App.prefs.getInt("sound", 1));
    }
}
