/*
 * Queries the content store after a fresh import from the bundled JSON assets. It covers listings
 * by category or by section, the ordering of bookmarks, text search, and bookmark removal. Each
 * test gets its own repository, filled before the test runs and closed after it. Bookmarks are
 * made in the same two steps the reader screen uses.
 */
package com.dalvilio.majalisuramadan;

import static org.junit.Assert.assertEquals;

import com.dalvilio.majalisuramadan.model2.ContentItem;
import com.dalvilio.majalisuramadan.model2.SectionInfo;
import com.dalvilio.majalisuramadan.repository.ContentRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** The repository over the store that importJsonAssets fills from the app's assets. */
public class ContentRepositoryTest extends AppTestCase {

    private ContentRepository repository;

    @Before
    public void importAssets() {
        repository = new ContentRepository(app);
        // Each test starts from the full import, so the expected ids come straight from the
        // assets.
        repository.importJsonAssets();
    }

    @After
    public void closeRepository() {
        repository.close();
    }

    private static List<Integer> ids(List<ContentItem> contents) {
        List<Integer> ids = new ArrayList<>();
        contents.forEach(content -> ids.add(content.getId()));
        return ids;
    }

    private static List<Integer> categories(List<SectionInfo> bookmarks) {
        List<Integer> categories = new ArrayList<>();
        bookmarks.forEach(bookmark -> categories.add(bookmark.getCategoryId()));
        return categories;
    }

    /** As ReadContentActivity.setFavourite does: flag and time on the content, then a bookmark row. */
    private void bookmark(int contentId, int categoryId, long time) {
        repository.markAsBookmarked(contentId, time);
        // The bookmark row takes the repository's default property value and two empty text
        // fields.
        repository.addBookmark(repository.getDefaultPropertyValue(), contentId, categoryId, "", "", time);
    }

    @Test
    public void listingsFilterByCategoryOrSectionWithIdsDescending() {
        // Category 2 holds contents 5 to 8, listed from the highest id down.
        assertEquals(Arrays.asList(8, 7, 6, 5), ids(repository.getContentsByCategory(2)));
        List<Integer> all = new ArrayList<>();
        // Builds every id from 24 down to 1, the order the unfiltered listing must use.
        for (int id = 24; id >= 1; id--) {
            all.add(id);
        }
        assertEquals("category 0 is every content", all, ids(repository.getContentsByCategory(0)));
        // Section code "02" gathers contents 9 to 16, again with the highest id first.
        assertEquals(Arrays.asList(16, 15, 14, 13, 12, 11, 10, 9), ids(repository.getContentsBySection("02")));
    }

    @Test
    public void bookmarksAreOrderedByTheirTime() {
        // the later bookmark is made first, so neither store order nor id order gives the answer
        bookmark(10, 3, 20240301120000L);
        bookmark(3, 1, 20240101120000L);
        // Contents come newest bookmark first, while bookmark rows come oldest first, here
        // categories 1 then 3.
        assertEquals("newest first", Arrays.asList(10, 3), ids(repository.getBookmarkedContents()));
        assertEquals("oldest first", Arrays.asList(1, 3), categories(repository.getBookmarks()));
    }

    @Test
    public void searchMatchesTitleContentOrFootnote() {
        assertEquals(Arrays.asList(5), ids(repository.searchContents("حقيقة"))); // a title only
        // content of 2, 4, 8, 13; only the footnote of 22
        assertEquals(new TreeSet<>(Arrays.asList(2, 4, 8, 13, 22)),
                new TreeSet<>(ids(repository.searchContents("البركة"))));
    }

    @Test
    public void removeBookmarkDeletesTheRowOfThatContent() {
        bookmark(3, 1, 20240101120000L);
        bookmark(10, 3, 20240301120000L);
        // removeBookmark takes a content id. Removing content 10 drops the category 3 row and
        // leaves the category 1 row.
        repository.removeBookmark(10);
        assertEquals(Arrays.asList(1), categories(repository.getBookmarks()));
        repository.removeBookmark(3);
        assertEquals(0, repository.getBookmarkCount());
    }
}
