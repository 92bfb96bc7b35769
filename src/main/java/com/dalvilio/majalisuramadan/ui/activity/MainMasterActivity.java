/*
 * Drives the home screen: a Hijri date line shifted by a stored day offset, a countdown with a
 * progress bar to the nearest of this Hijri year's Ramadan, its Eid al-Fitr or next year's
 * Ramadan, a two-tab pager, and a banner that cycles through benefit texts chosen by today's Hijri
 * date. Date helpers build unpadded d/M/yyyy strings from UmmalquraCalendar, in Hijri form for the
 * equality tests in benefitsForToday or in Gregorian form for daysBetween. computeNextEvent fills
 * shared fields (daysLeft, totalDays, eventDate, eventName) that updateHijriDisplay then reads.
 * The bottom-sheet menu reports offset changes through onAdjustDaysChanged.
 */
package com.dalvilio.majalisuramadan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.adapter2.TabPagerAdapter;
import com.dalvilio.majalisuramadan.fragment.MenuBottomSheetFragment;
import com.dalvilio.majalisuramadan.util.CrashHandler;
import com.dalvilio.majalisuramadan.widgets.RoundedHorizontalProgressBar;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MainMasterActivity extends BaseActivity implements MenuBottomSheetFragment.AdjustDaysListener {

    private androidx.appcompat.widget.AppCompatTextView benefitText;
    private List<String> benefitTexts;
    /**
     * Chosen at random when a rotation step starts and read only after the fade-out finishes.
     */
    private int benefitIndex;
    private String currentBenefit;
    private Runnable benefitRotation;
    private Handler handler;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView icon;
    /**
     * Filled by computeNextEvent together with totalDays, eventDate and eventName; the four are
     * read as a set by updateHijriDisplay.
     */
    private long daysLeft;
    private int totalDays;
    private String eventDate;
    private String eventName;
    /**
     * True during the three seconds after a first back press; a second press within that window
     * leaves the screen.
     */
    private boolean exitPending;


    /**
     * Called from onResume, so the icon replays its fade-in each time the screen comes back to the
     * foreground.
     */
    private void animateIcon() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_down);
        icon.startAnimation(animation);
    }

    /**
     * Months are zero-based, so (year, THUL_HIJJAH, 8) gives "8/12/year". The unpadded d/M/yyyy
     * form must match currentHijriDate for the equals checks in benefitsForToday.
     */
    private String tarwiyahDate() {
        Calendar hijri = new UmmalquraCalendar(Integer.parseInt(currentHijriYear()), UmmalquraCalendar.THUL_HIJJAH, 8);
        int hijriMM = hijri.get(Calendar.MONTH);
        return hijri.get(Calendar.DAY_OF_MONTH) + "/" + (hijriMM + 1) + "/" + hijri.get(Calendar.YEAR);
    }

    /**
     * Same pattern as tarwiyahDate for the ninth of Dhul-Hijjah in the current Hijri year.
     */
    private String arafahDate() {
        Calendar hijri = new UmmalquraCalendar(Integer.parseInt(currentHijriYear()), UmmalquraCalendar.THUL_HIJJAH, 9);
        int hijriMM = hijri.get(Calendar.MONTH);
        return hijri.get(Calendar.DAY_OF_MONTH) + "/" + (hijriMM + 1) + "/" + hijri.get(Calendar.YEAR);
    }

    /**
     * Muharram is month index 0, so these three helpers yield "8/1/year", "9/1/year" and
     * "10/1/year" for the current Hijri year.
     */
    private String muharramEighthDate() {
        Calendar hijri = new UmmalquraCalendar(Integer.parseInt(currentHijriYear()), UmmalquraCalendar.MUHARRAM, 8);
        int hijriMM = hijri.get(Calendar.MONTH);
        return hijri.get(Calendar.DAY_OF_MONTH) + "/" + (hijriMM + 1) + "/" + hijri.get(Calendar.YEAR);
    }

    private String muharramNinthDate() {
        Calendar hijri = new UmmalquraCalendar(Integer.parseInt(currentHijriYear()), UmmalquraCalendar.MUHARRAM, 9);
        int hijriMM = hijri.get(Calendar.MONTH);
        return hijri.get(Calendar.DAY_OF_MONTH) + "/" + (hijriMM + 1) + "/" + hijri.get(Calendar.YEAR);
    }

    private String ashuraDate() {
        Calendar hijri = new UmmalquraCalendar(Integer.parseInt(currentHijriYear()), UmmalquraCalendar.MUHARRAM, 10);
        int hijriMM = hijri.get(Calendar.MONTH);
        return hijri.get(Calendar.DAY_OF_MONTH) + "/" + (hijriMM + 1) + "/" + hijri.get(Calendar.YEAR);
    }

    private String eidAlFitrDate() {
        Calendar hijri = new UmmalquraCalendar(Integer.parseInt(currentHijriYear()), UmmalquraCalendar.SHAWWAL, 1);
        int hijriMM = hijri.get(Calendar.MONTH);
        return hijri.get(Calendar.DAY_OF_MONTH) + "/" + (hijriMM + 1) + "/" + hijri.get(Calendar.YEAR);
    }

    /**
     * Turns 1 Shawwal of the current Hijri year into a Gregorian d/M/yyyy string by passing the
     * shared instant through a GregorianCalendar; this form is what daysBetween parses.
     */
    private String eidAlFitrGregorianDate() {
        Calendar hijri = new UmmalquraCalendar(Integer.parseInt(currentHijriYear()), UmmalquraCalendar.SHAWWAL, 1);
        GregorianCalendar gregorian = new GregorianCalendar();
        gregorian.setTime(hijri.getTime());
        int gregorianMM = gregorian.get(Calendar.MONTH);
        return gregorian.get(Calendar.DAY_OF_MONTH) + "/" + (gregorianMM + 1) + "/" + gregorian.get(Calendar.YEAR);
    }

    /**
     * Reads today's Hijri year without the stored day offset, so near a year boundary the offset
     * does not change which year the event dates use.
     */
    private String currentHijriYear() {
        return "" + new UmmalquraCalendar().get(Calendar.YEAR);
    }

    private String nextHijriYear() {
        return "" + (new UmmalquraCalendar().get(Calendar.YEAR) + 1);
    }

    /**
     * Gregorian date of 1 Ramadan in the current Hijri year; once that day has passed, its day
     * count becomes negative in computeNextEvent.
     */
    private String ramadanDate() {
        Calendar hijri = new UmmalquraCalendar(Integer.parseInt(currentHijriYear()), UmmalquraCalendar.RAMADHAN, 1);
        GregorianCalendar gregorian = new GregorianCalendar();
        gregorian.setTime(hijri.getTime());
        int gregorianMM = gregorian.get(Calendar.MONTH);
        return gregorian.get(Calendar.DAY_OF_MONTH) + "/" + (gregorianMM + 1) + "/" + gregorian.get(Calendar.YEAR);
    }

    /**
     * Same conversion for 1 Ramadan of the following Hijri year, which keeps a positive target
     * after this year's Ramadan and Eid are over.
     */
    private String nextRamadanDate() {
        Calendar hijri = new UmmalquraCalendar(Integer.parseInt(nextHijriYear()), UmmalquraCalendar.RAMADHAN, 1);
        GregorianCalendar gregorian = new GregorianCalendar();
        gregorian.setTime(hijri.getTime());
        int gregorianMM = gregorian.get(Calendar.MONTH);
        return gregorian.get(Calendar.DAY_OF_MONTH) + "/" + (gregorianMM + 1) + "/" + gregorian.get(Calendar.YEAR);
    }

    private void loadHijriDate() {
        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Defaults to 0 when the user has never set an offset.
        int days = preferences.getInt("adjustHijriDays", 0);
        Timber.i("%s", days);
        updateHijriDisplay(days);
    }

    /**
     * Works out which event the countdown targets by comparing Gregorian midnight-to-midnight day
     * counts from today, shifted by the stored offset, to each of the three event dates.
     */
    private void computeNextEvent() {
        Calendar hijri = new UmmalquraCalendar();

        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        int days = preferences.getInt("adjustHijriDays", 0);
        Timber.i("%s", days);
        // The offset moves "today" here, whereas the event dates are computed from the unshifted
        // Hijri year.
        hijri.add(Calendar.DAY_OF_MONTH, days);

        GregorianCalendar gregorian = new GregorianCalendar();
        gregorian.setTime(hijri.getTime());
        int gregorianMM = gregorian.get(Calendar.MONTH);
        // The " 00:00:00" suffix matches the time part of the pattern used in daysBetween, so both
        // ends are compared at midnight.
        String todayDate = gregorian.get(Calendar.DAY_OF_MONTH) + "/" + (gregorianMM + 1) + "/" + gregorian.get(Calendar.YEAR) + " 00:00:00";
        Timber.v("%s", todayDate);
        long daysToRamadan = daysBetween(todayDate, ramadanDate() + " 00:00:00");
        Timber.i("%s", daysToRamadan);
        long daysToEidAlFitr = daysBetween(todayDate, eidAlFitrGregorianDate() + " 00:00:00");
        Timber.i("%s", daysToEidAlFitr);
        long daysToNextRamadan = daysBetween(todayDate, nextRamadanDate() + " 00:00:00");
        Timber.i("%s", daysToNextRamadan);

        // Example: about ten days before Eid the counts might be [-19, 10, 345]; the first is
        // negative, so index 1 (Eid) is chosen. On the first day of Ramadan the counts are [0, 29,
        // 384] and Eid is chosen as well, because 0 is not positive.
        int value = indexOfNearestEvent(new int[]{(int) daysToRamadan, (int) daysToEidAlFitr, (int) daysToNextRamadan});
        Timber.i("%s", value);

        // indexOfNearestEvent only returns 0, 1 or 2 for a three-entry array, so one of these
        // cases always fills the fields.
        switch (value) {
            case 0:
                // Denominator for progressPercent: a near-year span for the Ramadan countdowns and
                // 30 for the countdown from Ramadan to Eid.
                totalDays = 355;
                daysLeft = daysToRamadan;
                eventDate = ramadanDate();
                eventName = "رمضان";
                break;
            case 1:
                totalDays = 30;
                daysLeft = daysToEidAlFitr;
                eventDate = eidAlFitrGregorianDate();
                eventName = "عيد الفطر";
                break;
            case 2:
                totalDays = 355;
                daysLeft = daysToNextRamadan;
                eventDate = nextRamadanDate();
                eventName = "رمضان العام المقبل";
                break;
        }
    }

    /**
     * Any exception from computeNextEvent is swallowed so onCreate carries on.
     */
    private void computeEventSafely() {
        try {
            // Fills the event fields early; loadHijriDate computes them again later through
            // updateHijriDisplay.
            computeNextEvent();
        } catch (Exception ignored) {
        }
    }

    /**
     * These helpers return 1-based Hijri month numbers as strings, matching the format produced by
     * currentHijriMonth.
     */
    private String monthFiveText() {
        return "" + 5;
    }

    private String monthSixText() {
        return "" + 6;
    }

    private String monthSevenText() {
        return "" + 7;
    }

    private String monthNineText() {
        return "" + 9;
    }

    private void bindViews() {
        icon = findViewById(R.id.icon);
        viewPager = findViewById(R.id.tab_view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        benefitText = findViewById(R.id.benefit_fading_text);

        ImageView menuButton = findViewById(R.id.menu_button);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomSheetFragment bottomSheetFragment = new MenuBottomSheetFragment();
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        });
        ImageView searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainMasterActivity.this, SearchContentActivity.class));
            }
        });
        ImageView aboutButton = findViewById(R.id.about_book_button);
        aboutButton.setOnClickListener(v -> showAboutBookDialog());

        // Opens the reader directly with fixed extras: data type "DEFAULT", row position 1 and
        // section id "00".
        ImageView frontPageDua = findViewById(R.id.imageView2);
        frontPageDua.setOnClickListener(view -> {
            Context context = view.getContext();
            Intent contentReader = new Intent(context, ReadContentActivity.class);
            contentReader.putExtra("dataType", "DEFAULT");
            contentReader.putExtra("rowPosition", 1);
            contentReader.putExtra("section_id", "00");
            startActivity(contentReader);
        });

        ImageView benefitButton = findViewById(R.id.show_benefits);
        benefitButton.setOnClickListener(v -> openBenefits());
    }

    /**
     * Uses today's Hijri date without the stored offset, so adjusting the offset does not change
     * which set of benefits is shown.
     */
    private String[] benefitsForToday() {
        String day = currentHijriDate();
        String month = currentHijriMonth();
        // Specific days are tested before whole months: Muharram 8 to 10 gives benefits7, 1
        // Shawwal gives benefits4, Dhul-Hijjah 8 or 9 gives benefits6; otherwise months 5 to 8
        // give benefits1, month 9 gives benefits2 followed by benefits3, month 10 gives benefits5,
        // and any other month gives benefits0. Because the day tests come first, Eid day gets
        // benefits4 rather than the month-10 set.
        return day.equals(muharramEighthDate()) || day.equals(muharramNinthDate()) || day.equals(ashuraDate()) ? getResources().getStringArray(R.array.benefits7) : day.equals(eidAlFitrDate()) ? getResources().getStringArray(R.array.benefits4) : day.equals(tarwiyahDate()) || day.equals(arafahDate()) ? getResources().getStringArray(R.array.benefits6) : month.equals(monthFiveText()) || month.equals(monthSixText()) || month.equals(monthSevenText()) || month.equals(monthEightText()) ? getResources().getStringArray(R.array.benefits1) : month.equals(monthNineText()) ? concatArrays(getResources().getStringArray(R.array.benefits2), getResources().getStringArray(R.array.benefits3)) : month.equals(monthTenText()) ? getResources().getStringArray(R.array.benefits5) : getResources().getStringArray(R.array.benefits0);
    }

    /**
     * First sums the lengths, then copies the elements in argument order, for example {"a","b"}
     * and {"c"} become {"a","b","c"}; with no arguments the result is an empty array, and a null
     * inner array throws NullPointerException.
     */
    public static String[] concatArrays(String[]... arrays) {
        int totalLength = 0;
        for (String[] array : arrays)
            totalLength += array.length;

        String[] combinedArray = new String[totalLength];

        int index = 0;
        for (String[] array : arrays)
            for (String string : array)
                combinedArray[index++] = string;
        return combinedArray;
    }

    private String monthEightText() {
        return "" + 8;
    }

    private String monthTenText() {
        return "" + 10;
    }

    /**
     * Unpadded d/M/yyyy Hijri string in the default time zone; it must use the same format as the
     * fixed-date helpers for the equals checks to match.
     */
    public String currentHijriDate() {
        Calendar hijri = new UmmalquraCalendar();
        hijri.setTimeZone(TimeZone.getDefault());
        int hijriMM = hijri.get(Calendar.MONTH);
        return hijri.get(Calendar.DAY_OF_MONTH) + "/" + (hijriMM + 1) + "/" + hijri.get(Calendar.YEAR);
    }

    /**
     * Month is zero-based in Calendar, so Ramadan (index 8) yields "9".
     */
    public String currentHijriMonth() {
        Calendar hijri = new UmmalquraCalendar();
        hijri.setTimeZone(TimeZone.getDefault());
        return "" + (hijri.get(Calendar.MONTH) + 1);
    }

    private void setupPager() {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        // The pager holds only two pages, so ViewPager clamps index 2 to the last page, position
        // 1, which getItem maps to the section list.
        viewPager.setCurrentItem(2);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        viewPager.setOffscreenPageLimit(2);
    }

    public void startBenefitRotation() {
        handler = new Handler();
        benefitTexts = Arrays.asList(benefitsForToday());
        // The first entry is shown immediately and stays up for ten seconds; an empty benefits
        // array would make get(0) throw here.
        currentBenefit = benefitTexts.get(0);
        benefitText.setText(currentBenefit);
        benefitRotation = new Runnable() {
            @Override
            public void run() {
                // Picks any index from 0 to size-1, possibly the one already shown, in which case
                // the same text fades out and back in.
                benefitIndex = (int) (Math.random() * (double) benefitTexts.size());
                Animation fadeOut = new AlphaAnimation(1f, 0f);
                fadeOut.setDuration(500);
                benefitText.startAnimation(fadeOut);
                Animation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(500);
                // The text is swapped only when the 500 ms fade-out ends, so the old text never
                // changes while it is still visible.
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        currentBenefit = benefitTexts.get(benefitIndex);
                        benefitText.setText(currentBenefit);
                        benefitText.startAnimation(fadeIn);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // Reposting itself makes the rotation run every ten seconds until onDestroy
                // removes the callback.
                handler.postDelayed(this, 10000);
            }
        };
        handler.postDelayed(benefitRotation, 10000);
    }

    private void showAboutBookDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.dialog_about_book, true);
        builder.cancelable(true);
        builder.build().show();
    }

    private void openBenefits() {
        Intent intent = new Intent(this, BenefitsActivity.class);
        startActivity(intent);
    }

    /**
     * Share of the span still remaining, truncated: 10 days left of 30 gives 33, and 200 of 355
     * gives 56.
     */
    private int progressPercent(int daysLeft) {
        return (int) (((double) daysLeft / totalDays) * 100);
    }

    /**
     * Shifts today by the offset before formatting, so an offset of -1 shows yesterday's Hijri
     * day; the result is "day monthName year" with the month name in Arabic.
     */
    public static String formatHijriDate(int adjustHijri) {
        Calendar hijri = new UmmalquraCalendar();
        hijri.add(Calendar.DAY_OF_MONTH, adjustHijri);

        String hijriMonth = hijri.getDisplayName(UmmalquraCalendar.MONTH, UmmalquraCalendar.LONG, new Locale("ar"));
        hijri.setTimeZone(TimeZone.getDefault());
        return hijri.get(UmmalquraCalendar.DAY_OF_MONTH) + " " + hijriMonth + " " + hijri.get(UmmalquraCalendar.YEAR);
    }

    /**
     * The days argument only affects the date text; computeNextEvent reads the offset from
     * preferences again, so the countdown follows the stored value.
     */
    private void updateHijriDisplay(int days) {
        String hijriText = formatHijriDate(days);
        TextView hijriTextView = findViewById(R.id.hijri_date);
        hijriTextView.setText(hijriText);

        final TextView nextEventTextView = findViewById(R.id.next_event);
        final TextView daysLeftTextView = findViewById(R.id.left_days);

        final RoundedHorizontalProgressBar progressBar = findViewById(R.id.progress_bar);

        try {
            computeNextEvent();
            // The floor of 1 keeps the bar from being empty on the event day or when the count is
            // not positive.
            progressBar.animateProgress(1500, 100, Math.max(progressPercent((int) daysLeft), 1));
            nextEventTextView.setText(String.format("%s سيكون في %s", eventName, eventDate));
            daysLeftTextView.setText(String.format("تبقى %s يوم", daysLeft));
        } catch (Exception e) {
            // Any failure in the countdown shows error texts and a minimal bar instead of stopping
            // the screen.
            progressBar.animateProgress(1500, 100, 1);
            nextEventTextView.setText(getResources().getString(R.string.error));
            daysLeftTextView.setText(getResources().getString(R.string.error_daysLeft));
        }
    }

    @Override
    public void onAdjustDaysChanged(int days) {
        updateHijriDisplay(days);
    }

    // Index of the smallest positive day count, starting from the first entry
    private int indexOfNearestEvent(int[] array) {
        // Example with [-40, -10, 315]: min starts at -40, which is not positive, so index 1
        // replaces it; -10 is still not positive, so index 2 replaces it and 2 is returned.
        int best = 0;
        int min = array[0];
        for (int i = 1; i < array.length; i++) {
            if (min > 0) {
                if (array[i] < min && array[i] > 0) {
                    best = i;
                    min = array[i];
                }
            } else {
                // While the current minimum is zero or negative, the next entry is taken whatever
                // its sign.
                best = i;
                min = array[i];
            }
        }
        return best;
    }

    /**
     * Both strings must match the d/M/yyyy HH:mm:ss pattern; on a ParseException the trace is
     * printed and 0 is returned, which indexOfNearestEvent treats as a day that is not in the
     * future.
     */
    private long daysBetween(String startDateString, String endDateString) {
        SimpleDateFormat f = new SimpleDateFormat("d/M/yyyy HH:mm:ss", Locale.getDefault());
        f.setTimeZone(TimeZone.getDefault());
        Date startDate;
        Date endDate;
        long diff = 0;
        try {
            startDate = f.parse(startDateString);
            endDate = f.parse(endDateString);
            diff = daysBetweenDates(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diff;
    }

    private static long daysBetweenDates(Date startDate, Date endDate) {
        long sDate = startDate.getTime();
        long eDate = endDate.getTime();
        // Negative when the end is before the start, which is how past events are skipped by
        // indexOfNearestEvent.
        long diff = eDate - sDate;
        // Rounds to whole days, so a 47- or 49-hour span across a clock change still gives 2.
        return Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * The first back press only warns and arms exitPending; a second press within three seconds
     * falls through to the default behaviour, which leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (!exitPending) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.confirm_exit1), Toast.LENGTH_SHORT).show();
            exitPending = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exitPending = false;
                }
            }, 3000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate...");
        // Set before setContentView so that errors raised during the rest of onCreate reach
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_main);
        initDatabase();
        runFirstLaunchCheck();
        computeEventSafely();
        // bindViews must run before the pager, tabs, rotation and date display, since all of them
        // use the views it looks up.
        bindViews();
        setupPager();
        setupTabs();
        startBenefitRotation();
        loadHijriDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeDatabase();
        // handler is created in startBenefitRotation, so this relies on onCreate having reached
        // that call; removing the callback ends the self-reposting ten-second loop.
        handler.removeCallbacks(benefitRotation);
    }

    @Override
    public void onResume() {
        super.onResume();
        animateIcon();
    }
}
