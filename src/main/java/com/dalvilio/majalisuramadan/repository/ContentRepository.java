package com.dalvilio.majalisuramadan.repository;

import android.content.Context;
import android.content.res.AssetManager;

import com.dalvilio.majalisuramadan.model.Bookmark;
import com.dalvilio.majalisuramadan.model.Category;
import com.dalvilio.majalisuramadan.model.Content;
import com.dalvilio.majalisuramadan.model.Property;
import com.dalvilio.majalisuramadan.model2.CategoryItem;
import com.dalvilio.majalisuramadan.model2.ContentItem;
import com.dalvilio.majalisuramadan.model2.SectionInfo;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import h.a.a_2;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Wraps one Realm instance opened in the constructor, and every method uses that instance. After
 * close() sets realm to null, every query method ends in a NullPointerException. Realm instances
 * must stay on the thread that opened them.
 */
public class ContentRepository {

    private Realm realm;

    private RealmConfiguration realmConfig;

    private Context context;

    public ContentRepository(Context context) {

        if (realm == null) {
            this.context = context;
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            builder.a(0L);

            realmConfig = builder.build();
            realm = Realm.getInstance(realmConfig);
            a_2.b("realm init success");
        }
    }

    /**
     * Returns the content items whose bookmarked flag is 1, with Sort.DESCENDING on
     * bookmarkAddedDate. An empty result leaves the static ContentItem positions as an earlier
     * call set them.
     */
    public ArrayList<ContentItem> getBookmarkedContents() {

        ArrayList<ContentItem> contents = new ArrayList<>();

        RealmQuery<Content> query = realm.where(Content.class);
        query.a("bookmarked", 1);
        query.a("bookmarkAddedDate", Sort.DESCENDING);

        RealmResults<Content> cont = query.a();

        a_2.c("contents size: %s", cont.size());

        if (cont.size() > 0) {
            for (int i = 0; i < cont.size(); i++) {
                int id = cont.get(i).getId();
                String title = cont.get(i).getTitle();
                String content = cont.get(i).getContent();
                String footnote = cont.get(i).getFootnote();

                int bookmarked = cont.get(i).getBookmarked();
                int titleId = cont.get(i).getTitleId();
                int categoryId = cont.get(i).getCategoryId();

                String sectionId = cont.get(i).getSectionId();

                ContentItem contentItem = new ContentItem(id, title, content, footnote, bookmarked, titleId, categoryId, sectionId);
                contents.add(contentItem);

                a_2.b("title: %s", title);
                a_2.b("category: %s", categoryId);

            }
        }

        // remember the positions of the last and the first item of the list
        if (!contents.isEmpty()) {
            // These positions are static and shared by every list getter, so whichever getter ran
            // last with a non-empty result decides them.
            ContentItem.setLastPosition(contents.get(contents.size()-1).getPosition());
            ContentItem.setFirstPosition(contents.get(0).getPosition());
        }

        return contents;
    }

    /**
     * A categoryId of 0 or below means no category filter. Every content is then returned, with
     * Sort.DESCENDING on id, the same as getAllContents.
     */
    public ArrayList<ContentItem> getContentsByCategory(final int categoryId) {

        RealmResults<Content> cont;

        ArrayList<ContentItem> contents = new ArrayList<>();

        if (categoryId > 0) {
            RealmQuery<Content> query = realm.where(Content.class);
            query.a("categoryId", categoryId);
            query.a("id", Sort.DESCENDING);

            cont = query.a();

        } else {
            RealmQuery<Content> query = realm.where(Content.class);
            query.a("id", Sort.DESCENDING);

            cont = query.a();
        }

        if (cont.size() > 0) {
            for (int i = 0; i < cont.size(); i++) {
                int id = cont.get(i).getId();
                String title = cont.get(i).getTitle();
                String content = cont.get(i).getContent();
                String footnote = cont.get(i).getFootnote();

                int bookmarked = cont.get(i).getBookmarked();
                int titleId = cont.get(i).getTitleId();
                int categoryId1 = cont.get(i).getCategoryId();

                String sectionId = cont.get(i).getSectionId();

                ContentItem contentItem = new ContentItem(id, title, content, footnote, bookmarked, titleId, categoryId1, sectionId);
                contents.add(contentItem);
            }
        }

        if (!contents.isEmpty()) {
            ContentItem.setLastPosition(contents.get(contents.size()-1).getPosition());
            ContentItem.setFirstPosition(contents.get(0).getPosition());
        }

        return contents;
    }

    /**
     * The id parameter is a sectionId string compared against Content.sectionId. It is not a
     * content id.
     */
    public ArrayList<ContentItem> getContentsBySection(String id) {

        RealmResults<Content> cont;

        ArrayList<ContentItem> contents = new ArrayList<>();

        RealmQuery<Content> query = realm.where(Content.class);
        query.b("sectionId", id);
        query.a("id", Sort.DESCENDING);

        cont = query.a();

        if (cont.size() > 0) {
            for (int i = 0; i < cont.size(); i++) {
                int contId = cont.get(i).getId();
                String title = cont.get(i).getTitle();
                String content = cont.get(i).getContent();
                String footnote = cont.get(i).getFootnote();

                int bookmarked = cont.get(i).getBookmarked();
                int titleId = cont.get(i).getTitleId();
                int categoryId = cont.get(i).getCategoryId();

                String sectionId = cont.get(i).getSectionId();

                ContentItem contentItem = new ContentItem(contId, title, content, footnote, bookmarked, titleId, categoryId, sectionId);
                contents.add(contentItem);
            }
        }

        if (!contents.isEmpty()) {
            ContentItem.setLastPosition(contents.get(contents.size()-1).getPosition());
            ContentItem.setFirstPosition(contents.get(0).getPosition());
        }

        return contents;
    }

    /**
     * Same listing as getContentsByCategory(0), and it also updates the shared static positions.
     */
    public ArrayList<ContentItem> getAllContents() {

        RealmResults<Content> cont;

        ArrayList<ContentItem> contents = new ArrayList<>();

        RealmQuery<Content> query = realm.where(Content.class);
        query.a("id", Sort.DESCENDING);

        cont = query.a();

        if (cont.size() > 0) {
            for (int i = 0; i < cont.size(); i++) {
                int id = cont.get(i).getId();
                String title = cont.get(i).getTitle();
                String content = cont.get(i).getContent();
                String footnote = cont.get(i).getFootnote();

                int bookmarked = cont.get(i).getBookmarked();
                int titleId = cont.get(i).getTitleId();
                int categoryId = cont.get(i).getCategoryId();

                String sectionId = cont.get(i).getSectionId();

                ContentItem contentItem = new ContentItem(id, title, content, footnote, bookmarked, titleId, categoryId, sectionId);
                contents.add(contentItem);
            }
        }

        if (!contents.isEmpty()) {
            ContentItem.setLastPosition(contents.get(contents.size()-1).getPosition());
            ContentItem.setFirstPosition(contents.get(0).getPosition());
        }

        return contents;
    }

    /**
     * No sort key is passed, so the order is whatever the store returns. Category rows come only
     * from importJsonAssets.
     */
    public List<CategoryItem> getCategories() {

        List<CategoryItem> categories = new ArrayList<>();
        categories.clear();

        RealmQuery<Category> query = realm.where(Category.class);

        RealmResults<Category> categoryList = query.a();

        a_2.c("categories size: %s", categoryList.size());

        if (categoryList.size() > 0) {

            for (int i = 0; i < categoryList.size(); i++) {
                int id = categoryList.get(i).getId();
                String section = categoryList.get(i).getSection();
                String name = categoryList.get(i).getName();

                CategoryItem categoryItem = new CategoryItem(id, section, name);
                categories.add(categoryItem);
            }
        }

        return categories;
    }

    public int getBookmarkCount() {
        RealmQuery<Bookmark> query = realm.where(Bookmark.class);
        RealmResults<Bookmark> marksList = query.a();
        int row = marksList.size();
        a_2.c("row: %s", row);
        return row;
    }

    /**
     * Requires the Property row with id 1, which importJsonAssets loads from properties.json.
     * Before that import there is no row for getValue to read.
     */
    public int getDefaultPropertyValue() {
        RealmQuery<Property> query = realm.where(Property.class);
        query.a("id", 1);
        Property property = query.b();
        return property.getValue();
    }

    /**
     * Returns 0 both when the content is not bookmarked and when the lookup for this id yields
     * null.
     */
    public int getBookmarked(int id) {
        if (realm == null) {
            a_2.c("defaultRealm is null");
        }

        RealmQuery<Content> query = realm.where(Content.class);
        query.a("id", id);

        Content content = query.b();
        int value = 0;

        if (content != null) {
            value = content.getBookmarked();
        }
        return value;
    }

    /**
     * Bookmark table rows as SectionInfo, with Sort.ASCENDING on addedDate. This is the opposite
     * direction from getBookmarkedContents, which orders by the Content date.
     */
    public ArrayList<SectionInfo> getBookmarks() {

        ArrayList<SectionInfo> bookmarkList = new ArrayList<>();
        bookmarkList.clear();

        RealmQuery<Bookmark> query = realm.where(Bookmark.class);
        query.a("addedDate", Sort.ASCENDING);
        RealmResults<Bookmark> marksList = query.a();

        a_2.b("bookmarks size: %s", marksList.size());

        if (marksList.size() > 0) {
            for (int i = 0; i < marksList.size(); i++) {
                String rowId = marksList.get(i).getRowId();
                int contentId = marksList.get(i).getContentId();
                int titleId = marksList.get(i).getTitleId();
                int categoryId = marksList.get(i).getCategoryId();
                String title = marksList.get(i).getTitle();
                String content = marksList.get(i).getContent();
                long addedDate = marksList.get(i).getAddedDate();

                a_2.a("category Id: %s", categoryId);
                a_2.a("addedDate: %s", addedDate);

                SectionInfo sectionInfo = new SectionInfo(rowId, contentId, titleId, categoryId, title, content, addedDate);
                bookmarkList.add(sectionInfo);
            }
        }
        return bookmarkList;
    }

    /**
     * Changes only the Content row's flag and date. The separate Bookmark table is written only by
     * addBookmark, so the two records are kept apart.
     */
    public void markAsBookmarked(final int id, final long addedDate) {
        realm.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmQuery<Content> query = realm.where(Content.class);
                query.a("id", id);

                Content contentItem = query.b();
                contentItem.updateBookmarked(1);
                contentItem.updateBookmarkAddedDate(addedDate);

            }
        });
    }

    /**
     * Clears only the flag. bookmarkAddedDate keeps its old value, and any Bookmark rows for this
     * content stay until removeBookmark deletes them.
     */
    public void unmarkContent(final int id) {
        realm.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmQuery<Content> query = realm.where(Content.class);
                query.a("id", id);

                Content contentItem = query.b();
                contentItem.updateBookmarked(0);

            }
        });
        a_2.c("removeItemID = %s", id);
    }

    /**
     * Every call creates a new row under a fresh UUID key, so repeated calls are never merged.
     * title and content are stored as passed at this moment and do not follow later changes to the
     * Content row.
     */
    public void addBookmark(final int contentId, final int titleId, final int categoryId, final String title, final String content, final long addedDate) {
        realm.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Bookmark bookmark = realm.a(Bookmark.class, UUID.randomUUID().toString());

                bookmark.updateContentId(contentId);
                bookmark.updateTitleId(titleId);
                bookmark.updateCategoryId(categoryId);
                bookmark.updateTitle(title);
                bookmark.updateContent(content);
                bookmark.updateAddedDate(addedDate);
                a_2.b("bookmark added..");
            }
        });
    }

    public void removeBookmark(final int id) {
        a_2.c("clearBookmarkID = %s", id);
        realm.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmQuery<Bookmark> query = realm.where(Bookmark.class);
                query.a("rowId", id);

                Bookmark bookmark = query.b();
                bookmark.s();

            }
        });
    }

    /**
     * The search string is matched against title, content and footnote. No sort key is passed, and
     * unlike the list getters, the static ContentItem positions are left untouched.
     */
    public ArrayList<ContentItem> searchContents(String query) {

        ArrayList<ContentItem> contents = new ArrayList<>();
        contents.clear();

        a_2.b("query: %s", query);

        RealmQuery<Content> realmQuery = realm.where(Content.class);
        realmQuery.a("title", query);
        realmQuery.c();
        realmQuery.a("content", query);
        realmQuery.c();
        realmQuery.a("footnote", query);

        RealmResults<Content> cont = realmQuery.a();

        if (cont.size() > 0) {
            for (int i = 0; i < cont.size(); i++) {
                int id = cont.get(i).getId();
                String title = cont.get(i).getTitle();
                String content = cont.get(i).getContent();
                String footnote = cont.get(i).getFootnote();

                int bookmarked = cont.get(i).getBookmarked();
                int titleId = cont.get(i).getTitleId();
                int categoryId = cont.get(i).getCategoryId();

                String sectionId = cont.get(i).getSectionId();

                ContentItem contentItem = new ContentItem(id, title, content, footnote, bookmarked, titleId, categoryId, sectionId);
                contents.add(contentItem);
            }
        }

        a_2.c("list size: %s", contents.size());

        return contents;
    }

    // reads a whole file from the app's assets as UTF-8 text, null on failure
    private String readAssetFile(String assetName) {

        try {
            String json;
            AssetManager assetManager = context.getAssets();
            InputStream stream = assetManager.open(assetName);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            json = new String(buffer, "UTF-8");
            return json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * All three files are parsed and counted before any write. If an asset cannot be read,
     * readAssetFile returns null and Gson gives back null, so the size call fails before a
     * transaction starts.
     */
    public void importJsonAssets() {

        ArrayList<Category> categories = new GsonBuilder().create().fromJson(readAssetFile("category.json"), new TypeToken<ArrayList<Category>>() {
        }.getType());

        a_2.c("size of categories: %s", categories.size());

        ArrayList<Content> contents = new GsonBuilder().create().fromJson(readAssetFile("contents.json"), new TypeToken<ArrayList<Content>>() {
        }.getType());

        a_2.c("size of contents: %s", contents.size());

        ArrayList<Property> properties = new GsonBuilder().create().fromJson(readAssetFile("properties.json"), new TypeToken<ArrayList<Property>>() {
        }.getType());

        a_2.c("size of properties: %s", properties.size());

        if (realm.v()) {
            realm.a(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The three lists are written in one Realm.Transaction body, in the order
                    // categories, contents, properties. Each row is keyed by the id from its JSON
                    // file.
                    realm.a(categories);
                    realm.a(contents);
                    realm.a(properties);
                }
            });
        }
    }

    /**
     * Safe to call more than once: realm is set to null, so later calls skip the close. The
     * repository cannot be reopened, and a new ContentRepository is needed instead.
     */
    public void close() {
        if (realm != null) {
            a_2.b("defaultRealm closed...");
            realm.close();
            realm = null;
        }
    }
}
