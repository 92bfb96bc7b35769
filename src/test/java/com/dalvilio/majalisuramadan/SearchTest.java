/*
 * Opens the search screen from the main screen before each test, submits queries through the
 * menu's SearchView and checks the result count, the rows' excerpts, refused queries and the
 * reader opened from a result. Expected counts use Arabic-Indic digits, as the screen shows them.
 */
package com.dalvilio.majalisuramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvilio.majalisuramadan.ui.activity.ReadContentActivity;
import com.dalvilio.majalisuramadan.ui.activity.SearchContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The search screen as the main screen's search button opens it. */
public class SearchTest extends AppTestCase {

    private SearchContentActivity search;

    /**
     * Runs before each test, so search always holds a freshly opened search screen.
     */
    @Before
    public void openSearch() {
        install().findViewById(R.id.search_button).performClick();
        search = startNext(SearchContentActivity.class);
    }

    /** The expanded action view of the menu's search item. */
    private static SearchView searchView(View view) {
        // Walks the view tree depth first and returns the first SearchView it meets, or null when
        // there is none.
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void submit(String query) {
        // Passing true submits the query, as the keyboard's search key would.
        searchView(search.getWindow().getDecorView()).setQuery(query, true);
        idle();
    }

    private RecyclerView results() {
        // Laid out at 320×3000 px so that enough rows are bound for
        // findViewHolderForAdapterPosition to return them.
        RecyclerView list = (RecyclerView) ((ViewGroup) search.findViewById(R.id.list)).getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 3000);
        return list;
    }

    private String row(int position) {
        return ((TextView) results().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_item))
                .getText().toString();
    }

    @Test
    public void queryListsEveryMatchingContentWithTheCount() {
        // Content 22 matches only through its footnote, so footnotes are searched too; the count
        // of 5 is shown as "٥".
        submit("البركة"); // in contents 2, 4, 8, 13 and (footnote only) 22
        assertEquals(String.format(search.getString(R.string.resultsSearchCount), "٥"),
                ((TextView) search.findViewById(R.id.text)).getText().toString());
        assertEquals(5, results().getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(row(i), true, row(i).contains("البركة"));
        }
    }

    @Test
    public void refusedQueriesShowTheirToastInOrderAndSearchNothing() {
        String[][] cases = {
                {"ب(١", search.getString(R.string.searchError2)}, // invalid character wins over the digit
                {"١ب", search.getString(R.string.searchError1)},  // Arabic digit wins over the length
                {"بر", search.getString(R.string.searchError0)},
        };
        for (String[] refused : cases) {
            submit(refused[0]);
            assertEquals(refused[0], refused[1], ShadowToast.getTextOfLatestToast());
        }
        // After three refused queries the list still has no adapter, so no search ran.
        assertNull(results().getAdapter());
    }

    @Test
    public void resultOpensTheReaderWithTheMatchHighlightedAndCounted() {
        submit("الصلاة"); // contents 11, 22, 23; in 11 once in the title and once in the text
        results().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals("SEARCH", intent.getStringExtra("dataType"));
        ReadContentActivity reader = start(ReadContentActivity.class, intent);
        assertEquals("الخشوع في الصلاة", ((TextView) reader.findViewById(R.id.main_title)).getText().toString());

        ViewPager pager = reader.findViewById(R.id.fullscreen_content);
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        TextView counter = page.findViewById(R.id.textCounter);
        assertEquals(View.VISIBLE, counter.getVisibility());
        // The counter says 2 because it counts the title match as well, but only the one match
        // inside the content text gets a highlight span.
        assertEquals(String.format(reader.getString(R.string.wordSearchCount), "٢"), counter.getText().toString());
        Spanned content = (Spanned) ((TextView) page.findViewById(R.id.content)).getText();
        BackgroundColorSpan[] marks = content.getSpans(0, content.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("الصلاة", content.subSequence(content.getSpanStart(marks[0]), content.getSpanEnd(marks[0])).toString());
    }

    @Test
    public void rowExcerptStartsUpTo15CharactersBeforeTheMatchAndEndsWithItsLine() {
        submit("القنديل"); // content 11: "... وكان بعضهم يصلي في بيته على ضوء القنديل حتى يطلع الفجر."
        // The excerpt ends where the matched line ends and then gets " ..."; when the match opens
        // the line, as in the title case, it starts at the match.
        assertEquals(" بيته على ضوء القنديل حتى يطلع الفجر. ...", row(0));
        submit("حقيقة"); // only in the title "حقيقة الصيام": the excerpt stops at the title's line end
        assertEquals("حقيقة الصيام ...", row(0));
    }
}
