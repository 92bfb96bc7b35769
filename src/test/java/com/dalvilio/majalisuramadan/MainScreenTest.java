/*
 * Checks the main screen after a first launch. It covers the Hijri date, the countdown to the next
 * event, the progress bar, the fading benefit, the adjust-days setting and the back-press
 * confirmation. It also checks how the tab layout handles its pager and whether each progress bar
 * keeps its own colours. The test reaches private helpers of the activity by reflection through
 * call, and reads text back from the views by id.
 */
package com.dalvilio.majalisuramadan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvilio.majalisuramadan.ui.activity.MainMasterActivity;
import com.dalvilio.majalisuramadan.widgets.CustomTabLayout;
import com.dalvilio.majalisuramadan.widgets.RoundedHorizontalProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

public class MainScreenTest extends AppTestCase {

    /**
     * The eight benefit arrays that the fading text may draw from.
     */
    private static final int[] BENEFITS = {R.array.benefits0, R.array.benefits1, R.array.benefits2,
            R.array.benefits3, R.array.benefits4, R.array.benefits5, R.array.benefits6, R.array.benefits7};

    @Test
    public void showsHijriDateCountdownAndBenefitAndFollowsTheAdjustSetting() throws Exception {
        MainMasterActivity main = install();
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Runs two seconds of posted work, so the screen's delayed updates finish before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The date shown must be what formatHijriDate gives for the stored adjustment, or for 0
        // when none is stored.
        assertEquals(MainMasterActivity.formatHijriDate(settings.getInt("adjustHijriDays", 0)), text(main, R.id.hijri_date));
        String event = text(main, R.id.next_event);
        assertFalse(event.isEmpty());
        assertNotEquals(main.getString(R.string.error), event);
        assertNotEquals(main.getString(R.string.error_daysLeft), text(main, R.id.left_days));
        int days = daysLeft(main);
        // The raw percent for these days. The bar must show it held to the range 1 to 100, so 236
        // shows as 100 and 0 shows as 1.
        int percent = (Integer) call(main, "progressPercent", int.class, days);
        ProgressBar bar = main.findViewById(R.id.progress_bar);
        assertTrue(bar.getProgress() >= 1);
        assertEquals(Math.min(100, Math.max(1, percent)), bar.getProgress());

        String benefit = text(main, R.id.benefit_fading_text);
        boolean listed = false;
        for (int array : BENEFITS) {
            listed |= Arrays.asList(main.getResources().getStringArray(array)).contains(benefit);
        }
        assertTrue("benefit '" + benefit + "' is in a benefits array", listed);

        // The new adjustment is stored and then passed to the activity, and the date must follow
        // the new value.
        settings.edit().putInt("adjustHijriDays", 2).commit();
        main.onAdjustDaysChanged(2);
        assertEquals(MainMasterActivity.formatHijriDate(2), text(main, R.id.hijri_date));
        assertNotEquals(MainMasterActivity.formatHijriDate(0), text(main, R.id.hijri_date));
        // If the same event is still next, moving the adjustment two days on leaves two fewer
        // days. Otherwise another event became nearest, and only a positive count is checked.
        if (event.equals(text(main, R.id.next_event))) {
            assertEquals(days - 2, daysLeft(main));
        } else {
            assertTrue(daysLeft(main) > 0);
        }
    }

    @Test
    public void backPressAsksForConfirmationWithinThreeSeconds() {
        MainMasterActivity main = install();
        String confirm = main.getString(R.string.confirm_exit1);
        // The first press only shows the confirmation toast.
        main.onBackPressed();
        assertEquals(confirm, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        ShadowToast.reset();
        // After three seconds the confirmation lapses, so the next press asks again instead of
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertEquals("asks again after 3 s", confirm, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A press within the window finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eventChoiceDayCountsAndPercent() throws Exception {
        MainMasterActivity main = install();
        // The first two cases expect the smallest positive count. The third has no positive count
        // and expects index 2.
        assertEquals(1, call(main, "indexOfNearestEvent", int[].class, new int[]{-20, 10, 364}));
        assertEquals(0, call(main, "indexOfNearestEvent", int[].class, new int[]{30, -5, 300}));
        assertEquals(2, call(main, "indexOfNearestEvent", int[].class, new int[]{-3, 0, -1}));

        Method between = MainMasterActivity.class.getDeclaredMethod("daysBetween", String.class, String.class);
        between.setAccessible(true);
        // Two stamps two days apart give 2, and an unparsable first stamp gives 0 instead of
        // throwing.
        assertEquals(2L, between.invoke(main, "1/1/2025 00:00:00", "3/1/2025 00:00:00"));
        assertEquals(0L, between.invoke(main, "yesterday", "3/1/2025 00:00:00"));

        // 71 of a 355-day wait is 20 %, of Eid's 30 days 236 %
        int percent = (Integer) call(main, "progressPercent", int.class, 71);
        assertTrue(String.valueOf(percent), percent == 20 || percent == 236);

        assertArrayEquals(new String[]{"a", "b", "c", "d", "e"},
                MainMasterActivity.concatArrays(new String[]{"a", "b", "c"}, new String[]{"d", "e"}));
    }

    @Test
    public void tabsSetUpAgainKeepThePagersPageAndTakeNoPagerOrAdapter() {
        MainMasterActivity main = install();
        ViewPager pager = main.findViewById(R.id.tab_view_pager);
        CustomTabLayout tabs = main.findViewById(R.id.tab_layout);
        // The main screen opens on its second page.
        assertEquals(1, pager.getCurrentItem());
        // Setting up again with the same pager must keep two tabs and the selected page, not reset
        // to the first.
        tabs.setupWithViewPager(pager);
        idle();
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, pager.getCurrentItem());

        // as TabLayout does: a pager with no adapter keeps the tabs, no pager drops them
        tabs.setupWithViewPager(new ViewPager(main));
        assertEquals(2, tabs.getTabCount());
        tabs.setupWithViewPager(null);
        assertEquals(0, tabs.getTabCount());
    }

    @Test
    public void eachProgressBarKeepsItsOwnColours() {
        MainMasterActivity main = install();
        RoundedHorizontalProgressBar bar = main.findViewById(R.id.progress_bar);
        // Colours set on a separate bar must not reach the on-screen bar, whose background and
        // progress layers keep the app's own colours.
        new RoundedHorizontalProgressBar(main).setColors(Color.RED, Color.GREEN);
        LayerDrawable layers = (LayerDrawable) bar.getProgressDrawable();
        GradientDrawable background = (GradientDrawable) layers.findDrawableByLayerId(android.R.id.background);
        // The progress layer is a ScaleDrawable that wraps the shape whose colour is checked.
        GradientDrawable progress = (GradientDrawable) ((ScaleDrawable) layers.findDrawableByLayerId(android.R.id.progress)).getDrawable();
        assertEquals(main.getColor(R.color.grey_200), background.getColor().getDefaultColor());
        assertEquals(main.getColor(R.color.textSecondaryPurple), progress.getColor().getDefaultColor());
    }

    /**
     * Invokes a private one-argument method of the activity by reflection.
     */
    private static Object call(MainMasterActivity main, String name, Class<?> type, Object arg) throws Exception {
        Method method = MainMasterActivity.class.getDeclaredMethod(name, type);
        method.setAccessible(true);
        return method.invoke(main, arg);
    }

    private static String text(MainMasterActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int daysLeft(MainMasterActivity main) {
        // Keeps only digits and minus signs, so a label such as "12 days" reads as 12.
        return Integer.parseInt(text(main, R.id.left_days).replaceAll("[^0-9-]", ""));
    }
}
