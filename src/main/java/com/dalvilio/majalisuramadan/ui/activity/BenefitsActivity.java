/*
 * Shows a horizontal list of benefit section names taken from a string array above a vertical list
 * of benefit texts. Both the benefits adapter and its recycler sit in static fields, so the static
 * showBenefits can swap in a new list from outside the activity; it only works once onCreate has
 * assigned benefitsRecycler.
 */
package com.dalvilio.majalisuramadan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.adapter.BenefitAdapter;
import com.dalvilio.majalisuramadan.adapter.SectionAdapter;
import com.dalvilio.majalisuramadan.util.CrashHandler;

import java.util.Arrays;
import java.util.List;

public class BenefitsActivity extends BaseActivity {
    /**
     * Silences the lint warning about a static field holding an adapter that keeps a context.
     */
    @SuppressLint("StaticFieldLeak")
    private static BenefitAdapter benefitsAdapter;
    public static RecyclerView benefitsRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before setContentView so that uncaught exceptions raised while inflating or
        // binding this screen reach CrashHandler too.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_benefits);

        RecyclerView sectionsRecycler = findViewById(R.id.recycler_sections);
        // The third argument reverses layout, so the first section title sits at the far (right)
        // end of the horizontal strip.
        sectionsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        SectionAdapter sectionsAdapter = new SectionAdapter(this, Arrays.asList(getResources().getStringArray(R.array.benefits_sections)));
        sectionsRecycler.setAdapter(sectionsAdapter);

        benefitsRecycler = findViewById(R.id.recycler_benefits);
        benefitsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The vertical list starts out with the section adapter's titles list until showBenefits
        // replaces it.
        benefitsAdapter = new BenefitAdapter(this, sectionsAdapter.titles);
        benefitsRecycler.setAdapter(benefitsAdapter);

        ImageView closeScreen = findViewById(R.id.close_screen);
        closeScreen.setOnClickListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void showBenefits(Context context, List<String> benefits) {
        // Builds a fresh adapter on each call instead of updating the old one; benefitsRecycler
        // must already be set by onCreate, otherwise this throws NullPointerException.
        benefitsAdapter = new BenefitAdapter(context, benefits);
        benefitsRecycler.setAdapter(benefitsAdapter);
    }
}
