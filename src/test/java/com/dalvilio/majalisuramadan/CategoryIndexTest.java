/*
 * Checks the main screen's index page against the bundled category.json and contents.json assets.
 * Each row shows a category name with Arabic digits, and a sticky section header is drawn above
 * each row that starts a new section. Tapping a row starts the reader for that category, which
 * opens on the content with the lowest id. A second test checks that each main-screen instance
 * holds its own index and favourites pages, attached to itself.
 */
package com.dalvilio.majalisuramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvilio.majalisuramadan.decoration.StickyHeaderAdapter;
import com.dalvilio.majalisuramadan.decoration.StickyHeaderDecoration;
import com.dalvilio.majalisuramadan.fragment.FavouriteFragment;
import com.dalvilio.majalisuramadan.fragment.SectionListFragment;
import com.dalvilio.majalisuramadan.model.ArabicTextHelper;
import com.dalvilio.majalisuramadan.ui.activity.MainMasterActivity;
import com.dalvilio.majalisuramadan.ui.activity.ReadContentActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Scanner;

/** A tall screen, so the index shows all six rows at once. */
@Config(qualifiers = "w360dp-h1600dp")
public class CategoryIndexTest extends AppTestCase {

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void indexListsCategoriesUnderSectionHeadersAndOpensTheTappedOne() throws Exception {
        MainMasterActivity main = install();
        ViewPager pager = main.findViewById(R.id.tab_view_pager);
        // Asks the pager's adapter for the fragment at its current page, which the check below
        // expects to be the index.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertTrue(page instanceof SectionListFragment);
        SuperRecyclerView superList = page.getView().findViewById(R.id.list);
        // The SuperRecyclerView holds the real RecyclerView as its first child.
        RecyclerView list = (RecyclerView) superList.getChildAt(0);

        JSONArray categories = json("category.json");
        ArabicTextHelper helper = new ArabicTextHelper(main);
        // Six items and six child views mean every row is laid out, so child i is row i and
        // matches entry i of category.json.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(6, list.getChildCount());
        StickyHeaderAdapter headers = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof StickyHeaderDecoration) {
                // The decoration takes its headers from the list's own adapter, so the test casts
                // the adapter rather than the decoration.
                headers = (StickyHeaderAdapter) list.getAdapter();
            }
        }
        assertTrue("sticky header decoration on the list", headers != null);
        for (int i = 0; i < 6; i++) {
            JSONObject category = categories.getJSONObject(i);
            TextView row = (TextView) list.getChildAt(i);
            assertEquals(helper.toArabicDigits(category.getString("name")), row.getText().toString());
            // Space that the decoration reserves above a row shows whether a header is drawn
            // there.
            int headerSpace = list.getLayoutManager().getTopDecorationHeight(row);
            boolean sectionStart = i == 0 || !category.getString("section")
                    .equals(categories.getJSONObject(i - 1).getString("section"));
            assertEquals("header above row " + i, sectionStart, headerSpace > 0);
            if (sectionStart) {
                // Builds and binds a header for this row as the decoration would, then compares
                // its text with the helper's header for the row's section code.
                RecyclerView.ViewHolder header = headers.onCreateHeaderViewHolder(list);
                headers.onBindHeaderViewHolder(header, i);
                assertEquals(helper.getHeader(category.getString("section")), ((TextView) header.itemView).getText().toString());
            }
            if (i > 0) {
                // Header grouping follows the adapter's item ids, which must change exactly where
                // a new section starts.
                assertEquals(sectionStart, headers.getItemId(i) != headers.getItemId(i - 1));
            }
        }
        // Checks ids across a gap as well as between neighbours: rows 0 and 4 must not share one.
        assertNotEquals(headers.getItemId(0), headers.getItemId(4));

        // Tapping the fourth row must start the reader with the NORMAL data type, rowPosition 1
        // and that row's category id.
        list.getChildAt(3).performClick();
        Intent intent = nextStarted();
        assertEquals(ReadContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("NORMAL", intent.getStringExtra("dataType"));
        assertEquals(1, intent.getIntExtra("rowPosition", 0));
        int categoryId = categories.getJSONObject(3).getInt("id");
        assertEquals(categoryId, intent.getIntExtra("category_id", 0));

        // The reader is expected to open on the content of that category with the smallest id,
        // which this scan of contents.json finds.
        JSONObject first = null;
        JSONArray contents = json("contents.json");
        for (int i = 0; i < contents.length(); i++) {
            JSONObject content = contents.getJSONObject(i);
            if (content.getInt("category_id") == categoryId && (first == null || content.getInt("id") < first.getInt("id"))) {
                first = content;
            }
        }
        ReadContentActivity reader = start(ReadContentActivity.class, intent);
        assertEquals(helper.toArabicDigits(first.getString("title")),
                ((TextView) reader.findViewById(R.id.main_title)).getText().toString());
    }

    @Test
    public void aSecondMainScreenGetsItsOwnIndexAndFavourites() {
        MainMasterActivity first = install();
        MainMasterActivity second = start(MainMasterActivity.class);
        for (MainMasterActivity main : new MainMasterActivity[] {first, second}) {
            // Each page's fragment must be attached to the very activity whose fragment manager
            // holds it.
            assertSame(main, page(main, SectionListFragment.class).getActivity());
            assertSame(main, page(main, FavouriteFragment.class).getActivity());
        }
    }

    private JSONArray json(String asset) throws Exception {
        try (InputStream in = app.getAssets().open(asset); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only the start of input, so next() returns the whole file
            // as one token.
            return new JSONArray(scanner.useDelimiter("\\A").next());
        }
    }
}
