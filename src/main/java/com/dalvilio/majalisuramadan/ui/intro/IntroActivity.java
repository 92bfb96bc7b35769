/*
 * Shows a four-card onboarding slider. Its finish button clears the first-run flag in the
 * "majalisuramadan" preferences, which BaseActivity reads, and then opens MainMasterActivity. The
 * key name and its default of true have to match in both classes, or the intro would be skipped or
 * would keep returning.
 */
package com.dalvilio.majalisuramadan.ui.intro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.content.res.ResourcesCompat;

import com.codemybrainsout.onboarder.AhoyOnboarderActivity;
import com.codemybrainsout.onboarder.AhoyOnboarderCard;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.ui.activity.MainMasterActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AhoyOnboarderActivity {

    private boolean firstRun;

    @Override
    public void onFinishButtonPressed() {
        // The flag is cleared only here. Until onFinishButtonPressed runs, the launch check in BaseActivity
        // keeps treating the app as a first run and reopens this intro.
        if (isFirstRun()) {
            markFirstRunDone();
        }
        Intent i = new Intent(IntroActivity.this, MainMasterActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each card takes a title string, a description string and a drawable.
        final AhoyOnboarderCard slide1 = new AhoyOnboarderCard(getString(R.string.intro_title1), getString(R.string.intro_desc1), R.drawable.intro1);
        final AhoyOnboarderCard slide2 = new AhoyOnboarderCard(getString(R.string.intro_title2), getString(R.string.intro_desc2), R.drawable.intro2);
        final AhoyOnboarderCard slide3 = new AhoyOnboarderCard(getString(R.string.intro_title3), getString(R.string.intro_desc3), R.drawable.intro3);
        final AhoyOnboarderCard slide4 = new AhoyOnboarderCard(getString(R.string.intro_title4), getString(R.string.intro_desc4), R.drawable.intro4);

        slide1.setBackgroundColor(R.color.black_transparent);
        slide2.setBackgroundColor(R.color.black_transparent);
        slide3.setBackgroundColor(R.color.black_transparent);
        slide4.setBackgroundColor(R.color.black_transparent);

        // slides are added in reverse order
        final List<AhoyOnboarderCard> slides = new ArrayList<>();
        slides.add(slide4);
        slides.add(slide3);
        slides.add(slide2);
        slides.add(slide1);


        // Styling is applied after the list is built, so all four cards get the same title and
        // description colors.
        for (AhoyOnboarderCard s : slides) {
            s.setTitleColor(R.color.white);
            s.setDescriptionColor(R.color.grey_200);
        }

        setFinishButtonTitle(getString(R.string.finish));
        showNavigationControls(true);
        setGradientBackground();
        setFont(ResourcesCompat.getFont(this, R.font.neo_regular));
        // Pages are set last, after the button title, controls, background and font are
        // configured.
        setOnboardPages(slides);
    }

    /**
     * A missing key reads as true, matching BaseActivity.isFirstAppRun.
     */
    public boolean isFirstRun() {
        final SharedPreferences SP =
                getSharedPreferences("majalisuramadan", MODE_PRIVATE);
        firstRun = SP.getBoolean("isAppFirstRunTime", true);
        return firstRun;
    }

    /**
     * After this, BaseActivity.isFirstAppRun returns false, so later launches skip the intro;
     * apply writes asynchronously.
     */
    public void markFirstRunDone() {
        final SharedPreferences SP = getSharedPreferences("majalisuramadan", MODE_PRIVATE);
        SP.edit()
                .putBoolean("isAppFirstRunTime", false)
                .apply();
    }
}
