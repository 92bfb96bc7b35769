package com.dalvilio.majalisuramadan.fragment;

import com.dalvilio.majalisuramadan.adapter.SectionHeaderAdapter;
import com.dalvilio.majalisuramadan.decoration.StickyHeaderDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class SectionListFragment extends ContentListFragment {

    /**
     * Each call gives a new fragment, so every screen that shows the list holds its own.
     */
    public static SectionListFragment getInstance() {
        return new SectionListFragment();
    }

    @Override
    protected void bindList(final SuperRecyclerView list) {
        SectionHeaderAdapter adapter = new SectionHeaderAdapter(getActivity(), items);
        stickyHeaderDecoration = new StickyHeaderDecoration(adapter);
        setHasOptionsMenu(true);
        list.setAdapter(adapter);
        list.addItemDecoration(stickyHeaderDecoration, 1);
    }

}
