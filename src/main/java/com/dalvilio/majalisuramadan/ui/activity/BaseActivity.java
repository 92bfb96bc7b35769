/*
 * Keeps app-wide state and the SharedPreferences helpers shared by every screen that extends it.
 * Two preference files are used: "majalisuramadan" holds the first-run flag, install and
 * last-access times and the version name and number, while "settings" holds reading options such
 * as textSize, readMode, trackPos and isRecreatedViews. runFirstLaunchCheck is the entry point. On
 * a first run it writes defaults, imports the JSON assets through database and hands over to
 * IntroActivity; on later runs it refreshes the access time and version. initDatabase must have
 * set database before the first-run path runs.
 */
package com.dalvilio.majalisuramadan.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvilio.majalisuramadan.repository.ContentRepository;
import com.dalvilio.majalisuramadan.ui.intro.IntroActivity;

import java.util.ArrayList;
import java.util.Date;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {

    public ContentRepository database;

    /**
     * Set in onStart, so it points to whichever subclass instance started most recently.
     */
    public static BaseActivity currentActivity;
    private boolean firstRun;
    public enum ViewMode {
        DEFAULT,
        NORMAL,
        SECTION,
        SEARCH,
        BOOKMARK
    }

    /**
     * Static, so one value is shared by every subclass and survives between screens; it starts as
     * DEFAULT.
     */
    public static ViewMode viewMode = ViewMode.DEFAULT;

    public void setViewsRecreated(boolean isRecreatedViews)	{
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        settings.edit().putBoolean("isRecreatedViews", isRecreatedViews).apply();
    }

    public void setTrackPos(int trackPos) {
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        settings.edit().putInt("trackPos", trackPos).apply();
    }

    public void showToast(int resNumber) {
        Toast.makeText(this, getResources().getString(resNumber), Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares a hard-coded version number with the stored one, which is 0 when never written. For
     * example, stored 5 gives 6 > 5, so "1.0.6"/6 is saved; stored 6 changes nothing. These values
     * match what runFirstLaunchCheck writes on a first run.
     */
    public void checkAppVersionNumber() {
        int newVerCode = 6;
        int localPref = getVersionNumber();

        Log.e("BaseActivity1", "versionCode: " + newVerCode + " | localPref: " + localPref);

        if(newVerCode > localPref) {

            try {
                Log.e("BaseActivity2", "versionCode: " + newVerCode + " | localPref: " + localPref);

                //update with current values
                saveVersion("1.0.6", newVerCode);
            }
            catch (Exception ex) {
                Log.e("BaseActivity", "checkAppVersionNumber2");
            }
        }
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        currentActivity = this;
    }

    protected BaseActivity() {
        // the created list is not kept
        new ArrayList<>();
    }

    public void runFirstLaunchCheck()	{

        Timber.d("executeIfFirstAppRun...");	//This method will handle the first time launch of the application.
        if (isFirstAppRun()) {

            final SharedPreferences SP = getSharedPreferences("majalisuramadan", MODE_PRIVATE);
            // commit writes synchronously and returns whether it succeeded, and that result lands
            // in firstRun. The flag is written as true, so this branch repeats on every launch
            // until IntroActivity clears it, resetting settings and re-importing assets each time.
            firstRun = SP.edit()
                    .putBoolean("isAppFirstRunTime", true)
                    .putLong("installedAppTime", getCurrentTime())
                    .putLong("lastAccessTime", getCurrentTime())
                    .putString("versionCode", "1.0.6")
                    .putInt("versionNumber", 6)
                    .commit();

            setDefaultSettings();
            // Needs database to be non-null here, so initDatabase has to be called first.
            database.importJsonAssets();

            Intent introIntent = new Intent(getApplicationContext(), IntroActivity.class);
            startActivity(introIntent);
            // Finishing means Back from the intro does not return to this screen.
            finish();
        }
        else {
            updateLastAccessTime();
            checkAppVersionNumber();
        }
    }

    /**
     * Returns 0 when the key is absent, so any positive version counts as newer in
     * checkAppVersionNumber.
     */
    public int getVersionNumber() {
        final SharedPreferences SP = getSharedPreferences("majalisuramadan", MODE_PRIVATE);
        return SP.getInt("versionNumber", 0);
    }

    /**
     * returns current time.
     */
    protected long getCurrentTime() {
        Date dateTime = new Date();
        return dateTime.getTime();
    }

    public int getTrackPos() {
        final SharedPreferences pref = getSharedPreferences("settings", MODE_PRIVATE);
        return pref.getInt("trackPos", 0);
    }

    /**
     * Overwrites every listed key unconditionally, unlike ensureDefaultSettings, which fills only
     * missing ones.
     */
    public void setDefaultSettings()	{

        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        final SharedPreferences.Editor edit = settings.edit();
        edit.putString("textSize", "75");
        edit.putString("readMode", "light");
        edit.putInt("trackPos", 0);
        edit.putBoolean("isRecreatedViews", false);
        edit.putBoolean("updateFavFragIsNeeded", false);
        edit.apply();
    }

    /**
     * A missing key reads as true, so a fresh install is treated as a first run.
     */
    public boolean isFirstAppRun()	{
        final SharedPreferences SP = getSharedPreferences("majalisuramadan", MODE_PRIVATE);
        firstRun = SP.getBoolean("isAppFirstRunTime", true);
        return firstRun;
    }

    public boolean isViewsRecreated() {
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // When the key is absent this defaults to true, although the default written by both
        // settings methods is false.
        return settings.getBoolean("isRecreatedViews", true);
    }

    /**
     * Each missing key is written with its own apply; readMode and updateFavFragIsNeeded are not
     * filled here.
     */
    public void ensureDefaultSettings() {
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);

        if (!settings.contains("textSize")) {
            settings.edit().putString("textSize", "75").apply();
        }
        if (!settings.contains("trackPos")) {
            settings.edit().putInt("trackPos", 0).apply();
        }
        if (!settings.contains("isRecreatedViews")) {
            settings.edit().putBoolean("isRecreatedViews", false).apply();
        }
    }

    /**
     * Builds the repository only once. If the constructor throws, database stays null, which
     * closeDatabase tolerates.
     */
    public void initDatabase() {
        try {
            if (database == null) {
                database = new ContentRepository(this);
            }
        } catch (Exception e) {

        }
    }

    public void updateLastAccessTime() {
        final SharedPreferences SP = getSharedPreferences("majalisuramadan", MODE_PRIVATE);
        SP.edit()
                .putLong("lastAccessTime", getCurrentTime())
                .apply();
    }

    public void saveVersion(String name, int version) {
        final SharedPreferences SP = getSharedPreferences("majalisuramadan", MODE_PRIVATE);
        final SharedPreferences.Editor edit = SP.edit();
        edit.putString("versionCode", name);
        edit.putInt("versionNumber", version);
        // apply persists asynchronously, but later reads in this process already see the new
        // values.
        edit.apply();
    }
}
