/*
 * Follows the app through a first launch and a restart. The splash screen hands over to the main
 * screen, which on a first run records its state, imports the bundled data and hands over to the
 * intro. Finishing the intro clears the first-run flag. A restarted application then reaches the
 * main screen with no intro and finds the same imported data.
 */
package com.dalvilio.majalisuramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvilio.majalisuramadan.repository.ContentRepository;
import com.dalvilio.majalisuramadan.ui.activity.MainMasterActivity;
import com.dalvilio.majalisuramadan.ui.activity.MainSplashActivity;

import org.junit.Test;

public class FirstLaunchTest extends AppTestCase {

    @Test
    public void firstLaunchImportsTheDataShowsTheIntroAndSecondStartGoesStraightToMain() {
        MainSplashActivity splash = start(MainSplashActivity.class);
        assertTrue(splash.isFinishing());
        MainMasterActivity first = startNext(MainMasterActivity.class);
        assertTrue("first run hands over to the intro", first.isFinishing());

        SharedPreferences state = app.getSharedPreferences("majalisuramadan", Context.MODE_PRIVATE);
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The first-run flag, stored version and default text size are written before the intro
        // runs, and the import is already complete with 6 categories and 24 contents.
        assertTrue(state.getBoolean("isAppFirstRunTime", false));
        assertEquals(6, state.getInt("versionNumber", 0));
        assertEquals("75", settings.getString("textSize", null));
        ContentRepository repository = new ContentRepository(app);
        assertEquals(6, repository.getCategories().size());
        assertEquals(24, repository.getAllContents().size());
        repository.close();

        runIntro();
        assertFalse(state.getBoolean("isAppFirstRunTime", true));
        assertFalse(startNext(MainMasterActivity.class).isFinishing());

        // a new process: the application starts again and reads the stored data back
        app.onCreate();
        start(MainSplashActivity.class);
        MainMasterActivity second = startNext(MainMasterActivity.class);
        assertFalse(second.isFinishing());
        // Nothing else was started after the main screen, so no intro follows.
        assertNull("no intro on the second start", nextStarted());
        repository = new ContentRepository(app);
        assertEquals(24, repository.getAllContents().size());
        repository.close();
    }
}
