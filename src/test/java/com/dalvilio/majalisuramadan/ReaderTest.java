/*
 * Opens the reader from the index or from favourites, then checks paging, the page-jump dialog,
 * bookmarks and the reader's menu sheet. Expected texts are built from the repository's rows and
 * passed through ArabicTextHelper, because the reader shows Arabic-Indic digits. The pager runs
 * backwards: with 4 pages, page p sits at index 4 − p, so page 1 is index 3 and page 3 is index 1.
 * Text size steps in 25% stages from 75 to 175, and each stage adds 3sp (75 → 20sp, 100 → 23sp,
 * 175 → 32sp).
 */
package com.dalvilio.majalisuramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvilio.majalisuramadan.fragment.FavouriteFragment;
import com.dalvilio.majalisuramadan.fragment.SectionListFragment;
import com.dalvilio.majalisuramadan.model.ArabicTextHelper;
import com.dalvilio.majalisuramadan.model2.ContentItem;
import com.dalvilio.majalisuramadan.repository.ContentRepository;
import com.dalvilio.majalisuramadan.ui.activity.MainMasterActivity;
import com.dalvilio.majalisuramadan.ui.activity.ReadContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The reader as the index opens it: paging, the page-jump dialog, bookmarks and its sheet. */
public class ReaderTest extends AppTestCase {

    /**
     * Set by openCategory and null before it; it is used to turn expected titles and contents into
     * the digits the reader shows.
     */
    private ArabicTextHelper digits;
    /**
     * Kept so the bookmark test can reach the favourites page of the same main screen.
     */
    private MainMasterActivity main;

    /** First launch, then a tap on the index row of a category (row 0 = category 1). */
    private ReadContentActivity openCategory(int row) {
        main = install();
        digits = new ArabicTextHelper(app);
        // Clicking a row of the section list starts the reader, and startNext returns the reader
        // built from the intent the click started.
        list(page(main, SectionListFragment.class)).findViewHolderForAdapterPosition(row).itemView.performClick();
        return startNext(ReadContentActivity.class);
    }

    /** The fragment's list, laid out tall enough to hold all its rows. */
    private static RecyclerView list(Fragment fragment) {
        // The list id names a container whose first child is the RecyclerView. It is measured and
        // laid out at 320×2000 px so rows get bound; an unlaid RecyclerView gives no view holders,
        // and findViewHolderForAdapterPosition would return null.
        RecyclerView list = (RecyclerView) ((ViewGroup) fragment.getView().findViewById(R.id.list)).getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list;
    }

    private static String text(ReadContentActivity reader, int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    private List<ContentItem> category(int id) {
        // A fresh repository is opened per call and closed in finally, even when the query throws.
        ContentRepository repository = new ContentRepository(app);
        try {
            return repository.getContentsByCategory(id);
        } finally {
            repository.close();
        }
    }

    private static ViewPager pager(ReadContentActivity reader) {
        return reader.findViewById(R.id.fullscreen_content);
    }

    /** The text view of the page the pager shows. */
    private static TextView shownContent(ReadContentActivity reader) {
        ViewPager pager = pager(reader);
        // The adapter is asked for the item at the current index, which yields the fragment of the
        // page on screen.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.content);
    }

    private void swipeToPreviousIndex(ViewPager pager) {
        pager.beginFakeDrag();
        // Dragging by the full width moves to the previous index, which in this reversed pager is
        // the next page (page 1 → page 2).
        pager.fakeDragBy(pager.getWidth());
        pager.endFakeDrag();
        idle();
    }

    @Test
    public void categoryOpensAtPageOneAndTheTitleFollowsASwipe() {
        ReadContentActivity reader = openCategory(0);
        List<ContentItem> contents = category(1);
        // ids descending: the last is the lowest id, page 1
        assertEquals(digits.toArabicDigits(contents.get(3).getTitle()), text(reader, R.id.main_title));
        assertEquals(reader.getString(R.string.header1), text(reader, R.id.titleRef1));
        assertEquals("١", text(reader, R.id.pageNo));
        assertEquals("٤", text(reader, R.id.totalPages));

        swipeToPreviousIndex(pager(reader));
        assertEquals(digits.toArabicDigits(contents.get(2).getTitle()), text(reader, R.id.main_title));
        assertEquals("٢", text(reader, R.id.pageNo));
        assertEquals(digits.toArabicDigits(contents.get(2).getContent()), shownContent(reader).getText().toString());
    }

    private AlertDialog openPageJump(ReadContentActivity reader, String page) {
        reader.findViewById(R.id.pageNumberControl).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.setPageNumber)).setText(page);
        return dialog;
    }

    @Test
    public void pageJumpMovesToAValidPage() {
        ReadContentActivity reader = openCategory(0);
        AlertDialog dialog = openPageJump(reader, "");
        Button ok = dialog.getButton(Dialog.BUTTON_POSITIVE);
        // OK stays disabled while the field is empty and is enabled once a digit is typed.
        assertFalse("nothing typed", ok.isEnabled());
        ((EditText) dialog.findViewById(R.id.setPageNumber)).setText("3");
        assertTrue(ok.isEnabled());
        ok.performClick();
        idle();
        // Page 3 lands at index 4 − 3 = 1, while the static currentPosition holds the page number
        // 3, not the index.
        assertEquals("index of page 3 of 4", 1, pager(reader).getCurrentItem());
        assertEquals(3, ReadContentActivity.currentPosition);
    }

    @Test
    public void pageJumpRefusesPageZeroAndPagesPastTheLast() {
        ReadContentActivity reader = openCategory(0);
        // 0 and 5 lie outside pages 1..4. Each is refused with a toast, and the pager stays at
        // index 3 (page 1). The toast is reset on each pass so the message checked is the one from
        // that attempt.
        for (String page : new String[] {"0", "5"}) {
            ShadowToast.reset();
            openPageJump(reader, page).getButton(Dialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(page, reader.getString(R.string.pageNotAvailable), ShadowToast.getTextOfLatestToast());
            assertEquals(page, 3, pager(reader).getCurrentItem());
        }
    }

    private static void assertBookmarkIcon(ReadContentActivity reader, boolean checked, int icon) {
        MenuItem item = ((Toolbar) reader.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_bookmark);
        assertEquals(checked, item.isChecked());
        // The icon is identified by the drawable resource it was created from.
        assertEquals(icon, shadowOf(item.getIcon()).getCreatedFromResId());
    }

    @Test
    public void bookmarkAppearsInFavouritesOpensFromThereAndComesOff() {
        ReadContentActivity reader = openCategory(1);
        // Row 1 opens category 2, and entry 3 of its descending list is page 1.
        ContentItem page = category(2).get(3); // page 1 of category 2: content 5
        shadowOf(reader).clickMenuItem(R.id.action_bookmark);
        idle();
        assertBookmarkIcon(reader, true, R.drawable.ic_bookmark_yes);

        FavouriteFragment favourites = page(main, FavouriteFragment.class);
        // onResume is called by hand before each count, since the test expects the favourites list
        // to reload its bookmarks there.
        favourites.onResume();
        idle();
        RecyclerView rows = list(favourites);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals("BOOKMARKED", intent.getStringExtra("dataType"));
        ReadContentActivity bookmarked = start(ReadContentActivity.class, intent);
        assertEquals(digits.toArabicDigits(page.getTitle()), text(bookmarked, R.id.main_title));
        assertEquals(digits.toArabicDigits(page.getContent()), shownContent(bookmarked).getText().toString());

        shadowOf(bookmarked).clickMenuItem(R.id.action_bookmark);
        idle();
        assertBookmarkIcon(bookmarked, false, R.drawable.ic_bookmark_no);
        ContentRepository repository = new ContentRepository(app);
        // Removing the bookmark must empty both the bookmarked contents and the bookmark rows.
        assertTrue(repository.getBookmarkedContents().isEmpty());
        assertTrue(repository.getBookmarks().isEmpty());
        repository.close();
        favourites.onResume();
        idle();
        assertEquals(0, list(favourites).getAdapter().getItemCount());
    }

    private Dialog openSheet(ReadContentActivity reader) {
        shadowOf(reader).clickMenuItem(R.id.action_menu);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private long sharedEvents() {
        // Counts analytics events by log lines under the FirebaseAnalytics tag whose message is
        // exactly "event: shared_content"; share and copy each add one.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.equals("event: shared_content")).count();
    }

    @Test
    public void sheetSharesAndCopiesThePageTextAndLogsBoth() {
        ReadContentActivity reader = openCategory(1);
        ContentItem page = category(2).get(3);
        Dialog sheet = openSheet(reader);

        sheet.findViewById(R.id.share_button).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the section title, then " (١)" with the page number 1 in
        // Arabic-Indic digits, then holds the page content and ends with the was_sent_from line.
        assertTrue(shared.startsWith(digits.toArabicDigits(digits.getSectionTitle(String.valueOf(page.getCategoryId()))) + " (\u0661)"));
        assertTrue(shared.contains(digits.toArabicDigits(page.getContent())));
        assertTrue(shared.endsWith(reader.getString(R.string.was_sent_from)));
        assertEquals(1, sharedEvents());

        sheet.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly the shared text on the clipboard.
        assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(2, sharedEvents());
    }

    @Test
    public void reportErrorMailNamesTheContentIdOfThePage() {
        ReadContentActivity reader = openCategory(1);
        openSheet(reader).findViewById(R.id.report_error_button).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // "page = 5" carries the content id of page 1 of category 2, not the page number 1.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("page = 5\n"));
    }

    private void assertShownSize(ReadContentActivity reader, float sp) {
        // getTextSize returns pixels, so the expected sp value is converted with the display
        // metrics and compared within 0.01.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, reader.getResources().getDisplayMetrics());
        assertEquals(px, shownContent(reader).getTextSize(), 0.01f);
    }

    @Test
    public void textSizeStepsBetween75And175AndTheReaderFollows() {
        ReadContentActivity reader = openCategory(0);
        swipeToPreviousIndex(pager(reader));
        Dialog sheet = openSheet(reader);
        assertShownSize(reader, 20);
        // Four clicks go 20 → 32sp in steps of 3, and the fifth shows the cap at 175 (32sp); the
        // decreasing loop likewise stops at 75 (20sp).
        for (int sp : new int[] {23, 26, 29, 32, 32}) {
            sheet.findViewById(R.id.increaseTextSize).performClick();
            idle();
            assertShownSize(reader, sp);
        }
        assertEquals("175", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("textSize", null));
        assertEquals("the reload keeps the page", "٢", text(reader, R.id.pageNo));
        for (int sp : new int[] {29, 26, 23, 20, 20}) {
            sheet.findViewById(R.id.decreaseTextSize).performClick();
            idle();
            assertShownSize(reader, sp);
        }
        assertEquals("75", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("textSize", null));
    }

    @Test
    public void textSizeWithNothingSavedStepsUpFromTheSmallest() {
        ReadContentActivity reader = openCategory(0);
        // With textSize removed, one increase stores "100", so a missing value counts as the
        // smallest stage, 75; the sheet shows it as "%١٠٠".
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().remove("textSize").commit();
        Dialog sheet = openSheet(reader);
        sheet.findViewById(R.id.increaseTextSize).performClick();
        idle();
        assertEquals("100", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("textSize", null));
        assertEquals("%\u0661\u0660\u0660", ((TextView) sheet.findViewById(R.id.textSize)).getText().toString());
        assertShownSize(reader, 23);
    }
}
