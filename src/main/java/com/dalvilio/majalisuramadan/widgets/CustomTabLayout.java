package com.dalvilio.majalisuramadan.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvilio.majalisuramadan.R;
import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout that rebuilds its tabs so each label uses the neo_medium font.
 */
public class CustomTabLayout extends TabLayout {

    private Typeface typeface;

    public CustomTabLayout(Context context) {
        super(context);
        initTypeface(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context);
    }

    private void initTypeface(Context context) {
        typeface = ResourcesCompat.getFont(context, R.font.neo_medium);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        // If the font could not be loaded, or there is no pager or adapter to build tabs from, the
        // tabs built by super are kept unchanged.
        if (typeface != null && viewPager != null && viewPager.getAdapter() != null) {
            // Tabs from super are dropped and recreated, one per adapter page, so that each one's
            // text view can be reached by index below. The pager's current page keeps its tab
            // selected, so the rebuild does not move the pager.
            this.removeAllTabs();

            // Assumes the first child is the strip holding tab views in the same order as the tabs
            // are added.
            ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);

            PagerAdapter adapter = viewPager.getAdapter();
            int adapterCount = adapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                Tab tab = this.newTab();
                tab.setText(adapter.getPageTitle(i));
                this.addTab(tab, i == viewPager.getCurrentItem());

                // Child 1 of each tab view is cast to AppCompatTextView; any other internal tab
                // layout makes this cast throw ClassCastException.
                ViewGroup tabView = (ViewGroup) slidingTabStrip.getChildAt(i);

                ((AppCompatTextView) tabView.getChildAt(1)).setTypeface(typeface, Typeface.NORMAL);
            }
        }
    }

}
