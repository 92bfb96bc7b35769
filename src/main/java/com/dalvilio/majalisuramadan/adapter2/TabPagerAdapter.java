/*
 * Supplies a fixed two-page pager for the tab layout, with each title read from a string resource
 * through the stored context and each page taken from a fragment's static getInstance call. Title
 * lookup and fragment lookup index positions differently, so position 0 is titled by the first
 * resource but shows the favourites fragment.
 */
package com.dalvilio.majalisuramadan.adapter2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.fragment.FavouriteFragment;
import com.dalvilio.majalisuramadan.fragment.SectionListFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Indexed directly by pager position, so its length must stay equal to getCount; a position
     * outside 0..1 would throw ArrayIndexOutOfBoundsException in getPageTitle.
     */
    private static int[] titleResIds = {
            R.string.section3, R.string.section4};

    private Context context;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    // Page title
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources()
                      .getString(titleResIds[position]);
    }

    // Page fragment; the order of the tabs is reversed
    @Override
    public Fragment getItem(int i) {
        // Maps position 0 to 1 and 1 to 0. Title lookup in getPageTitle does not apply this swap.
        switch (Math.abs(i - 1)) {
            case 0:
                return SectionListFragment.getInstance();
            case 1:
                return FavouriteFragment.getInstance();
        }
        // Reached only for positions other than 0 and 1, which the pager does not request while
        // getCount returns 2.
        return null;
    }

    @Override
    public int getCount() {
        // Must match both the length of titleResIds and the number of switch cases in getItem.
        return 2;
    }
}
