package com.dalvilio.majalisuramadan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalvilio.majalisuramadan.ui.activity.MainMasterActivity;
import com.dalvilio.majalisuramadan.ui.activity.MainSplashActivity;
import com.dalvilio.majalisuramadan.ui.intro.IntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the app under Robolectric as its manifest and its own classes join it: activities are
 * started from intents, AsyncTasks run at once on the calling thread (their results are posted
 * to the main looper, which idle() runs), and every activity is destroyed after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDownApp() {
        Collections.reverse(controllers);
        for (ActivityController<? extends Activity> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // destroyed by the test itself
            }
        }
        // the screens install CrashHandler as the process-wide handler; the test JVM keeps its own
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    /** Starts the activity that the intent names, as the system would, and runs what it posts. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Starts the activity that the app asked for last, checking that it is of the given type. */
    protected <T extends Activity> T startNext(Class<T> type) {
        Intent intent = nextStarted();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return start(type, intent);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First launch as a user goes through it: launcher, main screen, intro, finish button. */
    protected MainMasterActivity install() {
        start(MainSplashActivity.class);
        startNext(MainMasterActivity.class);
        runIntro();
        return startNext(MainMasterActivity.class);
    }

    /**
     * Starts the intro that the app asked for and finishes it. Its gradient background animates
     * without end, which Robolectric, running each frame at once, never gets past: while the intro
     * is up, frames run only as the clock moves on.
     */
    protected void runIntro() {
        ShadowChoreographer.setPaused(true);
        startNext(IntroActivity.class);
        finishIntro(controllers.get(controllers.size() - 1));
    }

    /**
     * Pages through an intro started with frames paused, with its next arrow as a user does,
     * presses finish on the last slide, destroys the finished intro as the system does, and lets
     * frames run again.
     */
    static void finishIntro(ActivityController<? extends Activity> controller) {
        Activity intro = controller.get();
        ViewPager pager = intro.findViewById(R.id.vp_pager);
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            intro.findViewById(R.id.ivNext).performClick();
        }
        findText(intro.getWindow().getDecorView(), intro.getString(R.string.finish)).performClick();
        controller.pause().stop().destroy();
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** The main screen's page of this type, as its pager holds it. */
    protected static <T extends Fragment> T page(MainMasterActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the main screen");
    }

    /** The first view under root, in drawing order, that shows exactly this text. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
