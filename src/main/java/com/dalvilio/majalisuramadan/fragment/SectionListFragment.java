package com.dalvilio.majalisuramadan.fragment;

import com.dalvilio.majalisuramadan.adapter.SectionHeaderAdapter;
import com.dalvilio.majalisuramadan.decoration.StickyHeaderDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class SectionListFragment extends ContentListFragment {

    /**
     * The single instance is created when the class loads, and loadItems returns that same
     * fragment every time, so callers share its state.
     */
    private static final SectionListFragment INSTANCE = new SectionListFragment();

    public static SectionListFragment loadItems() {
        return INSTANCE;
    }

    @Override
    protected void bindList(final SuperRecyclerView list) {
        SectionHeaderAdapter adapter = new SectionHeaderAdapter(getActivity(), items);
        listAdapter = new StickyHeaderDecoration(adapter);
        setHasOptionsMenu(true);
        list.setAdapter(adapter);
        list.addItemDecoration(listAdapter, 1);
    }

}
