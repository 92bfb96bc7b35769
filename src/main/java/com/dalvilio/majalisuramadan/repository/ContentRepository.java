/*
 * Wraps one Realm instance, opened in the constructor, through which all reads and writes of
 * stored content, categories, settings and bookmarks pass. Read methods query Realm and copy each
 * managed row into a plain ContentItem, CategoryItem or SectionInfo, and most content lists also
 * store the ids of their first and last entries in static state on ContentItem. Each write runs in
 * its own transaction. Bookmark state lives in two places, the bookmarked flag and date on Content
 * and separate Bookmark rows, and each method here changes only one of them. importJsonAssets
 * seeds an empty store from JSON assets.
 */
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

import timber.log.Timber;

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

public class ContentRepository {

    /**
     * Shared by every method and set to null by close; a Realm instance belongs to the thread that
     * opened it, so use the repository on that thread and build a new one after close.
     */
    private Realm realm;

    private RealmConfiguration realmConfig;

    /**
     * Kept only so readAssetFile can reach the app's assets.
     */
    private Context context;

    /**
     * Builds a configuration with the builder's defaults and schema version 0 and opens the Realm
     * at once, so queries work as soon as the repository exists.
     */
    public ContentRepository(Context context) {

        if (realm == null) {
            this.context = context;
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            builder.schemaVersion(0L);

            realmConfig = builder.build();
            realm = Realm.getInstance(realmConfig);
            Timber.d("realm init success");
        }
    }

    /**
     * Returns every Content whose bookmarked value is 1, newest bookmark first; an empty result
     * gives an empty list and leaves the stored positions unchanged.
     */
    public ArrayList<ContentItem> getBookmarkedContents() {

        ArrayList<ContentItem> contents = new ArrayList<>();

        RealmQuery<Content> query = realm.where(Content.class);
        query.equalTo("bookmarked", 1);
        // Sorting on the date stored by markAsBookmarked puts the most recently marked entry at
        // index 0.
        query.sort("bookmarkAddedDate", Sort.DESCENDING);

        RealmResults<Content> cont = query.findAll();

        Timber.i("contents size: %s", cont.size());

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

                Timber.d("title: %s", title);
                Timber.d("category: %s", categoryId);

            }
        }

        // remember the positions of the last and the first item of the list
        if (!contents.isEmpty()) {
            // Since the list is newest first, marking ids 7, 2 and 9 in that order gives the list
            // 9, 2, 7, so the first position becomes 9 and the last position 7.
            ContentItem.setLastPosition(contents.get(contents.size()-1).getId());
            ContentItem.setFirstPosition(contents.get(0).getId());
        }

        return contents;
    }

    /**
     * A categoryId of zero or below drops the filter and returns every content, just as
     * getAllContents does.
     */
    public ArrayList<ContentItem> getContentsByCategory(final int categoryId) {

        RealmResults<Content> cont;

        ArrayList<ContentItem> contents = new ArrayList<>();

        if (categoryId > 0) {
            RealmQuery<Content> query = realm.where(Content.class);
            query.equalTo("categoryId", categoryId);
            // Descending ids put the highest id at index 0: ids 3, 8 and 5 come back as 8, 5, 3.
            query.sort("id", Sort.DESCENDING);

            cont = query.findAll();

        } else {
            RealmQuery<Content> query = realm.where(Content.class);
            query.sort("id", Sort.DESCENDING);

            cont = query.findAll();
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

        // For 8, 5, 3 the first position becomes 8 and the last 3; these static values are
        // overwritten by the next non-empty list that any of the list methods builds.
        if (!contents.isEmpty()) {
            ContentItem.setLastPosition(contents.get(contents.size()-1).getId());
            ContentItem.setFirstPosition(contents.get(0).getId());
        }

        return contents;
    }

    /**
     * Matches sectionId to the given string exactly, then sorts and records positions the same way
     * as the other content lists.
     */
    public ArrayList<ContentItem> getContentsBySection(String id) {

        RealmResults<Content> cont;

        ArrayList<ContentItem> contents = new ArrayList<>();

        RealmQuery<Content> query = realm.where(Content.class);
        query.equalTo("sectionId", id);
        query.sort("id", Sort.DESCENDING);

        cont = query.findAll();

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
            ContentItem.setLastPosition(contents.get(contents.size()-1).getId());
            ContentItem.setFirstPosition(contents.get(0).getId());
        }

        return contents;
    }

    /**
     * Returns all stored contents, highest id first, and records the first and last ids; an empty
     * store gives an empty list.
     */
    public ArrayList<ContentItem> getAllContents() {

        RealmResults<Content> cont;

        ArrayList<ContentItem> contents = new ArrayList<>();

        RealmQuery<Content> query = realm.where(Content.class);
        query.sort("id", Sort.DESCENDING);

        cont = query.findAll();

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
            ContentItem.setLastPosition(contents.get(contents.size()-1).getId());
            ContentItem.setFirstPosition(contents.get(0).getId());
        }

        return contents;
    }

    /**
     * No sort is applied, so categories come back in the order Realm returns them.
     */
    public List<CategoryItem> getCategories() {

        List<CategoryItem> categories = new ArrayList<>();
        categories.clear();

        RealmQuery<Category> query = realm.where(Category.class);

        RealmResults<Category> categoryList = query.findAll();

        Timber.i("categories size: %s", categoryList.size());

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

    /**
     * Counts Bookmark rows only; a content flagged through markAsBookmarked adds nothing here.
     */
    public int getBookmarkCount() {
        RealmQuery<Bookmark> query = realm.where(Bookmark.class);
        RealmResults<Bookmark> marksList = query.findAll();
        int row = marksList.size();
        Timber.i("row: %s", row);
        return row;
    }

    /**
     * The row with id 1 must exist, since findFirst gives null when nothing matches and the result
     * is used directly.
     */
    public int getDefaultPropertyValue() {
        RealmQuery<Property> query = realm.where(Property.class);
        query.equalTo("id", 1);
        Property property = query.findFirst();
        return property.getValue();
    }

    /**
     * An unknown id yields 0, so it reads as not bookmarked.
     */
    public int getBookmarked(int id) {
        if (realm == null) {
            Timber.i("defaultRealm is null");
        }

        RealmQuery<Content> query = realm.where(Content.class);
        query.equalTo("id", id);

        Content content = query.findFirst();
        int value = 0;

        if (content != null) {
            value = content.getBookmarked();
        }
        return value;
    }

    public ArrayList<SectionInfo> getBookmarks() {

        ArrayList<SectionInfo> bookmarkList = new ArrayList<>();
        bookmarkList.clear();

        RealmQuery<Bookmark> query = realm.where(Bookmark.class);
        // Ascending order puts the oldest bookmark first, the reverse of getBookmarkedContents.
        query.sort("addedDate", Sort.ASCENDING);
        RealmResults<Bookmark> marksList = query.findAll();

        Timber.d("bookmarks size: %s", marksList.size());

        if (marksList.size() > 0) {
            for (int i = 0; i < marksList.size(); i++) {
                String rowId = marksList.get(i).getRowId();
                int contentId = marksList.get(i).getContentId();
                int titleId = marksList.get(i).getTitleId();
                int categoryId = marksList.get(i).getCategoryId();
                String title = marksList.get(i).getTitle();
                String content = marksList.get(i).getContent();
                long addedDate = marksList.get(i).getAddedDate();

                Timber.v("category Id: %s", categoryId);
                Timber.v("addedDate: %s", addedDate);

                SectionInfo sectionInfo = new SectionInfo(rowId, contentId, titleId, categoryId, title, content, addedDate);
                bookmarkList.add(sectionInfo);
            }
        }
        return bookmarkList;
    }

    /**
     * Sets the flag and date together in one transaction; the id must exist, since a null from
     * findFirst throws inside the transaction and cancels it.
     */
    public void markAsBookmarked(final int id, final long addedDate) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmQuery<Content> query = realm.where(Content.class);
                query.equalTo("id", id);

                Content contentItem = query.findFirst();
                // An object found inside the transaction is managed, so these setters are written
                // to the store when the transaction commits.
                contentItem.updateBookmarked(1);
                contentItem.updateBookmarkAddedDate(addedDate);

            }
        });
    }

    public void unmarkContent(final int id) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmQuery<Content> query = realm.where(Content.class);
                query.equalTo("id", id);

                Content contentItem = query.findFirst();
                // bookmarkAddedDate is left unchanged; it has no effect while the flag is 0, and
                // the next markAsBookmarked overwrites it.
                contentItem.updateBookmarked(0);

            }
        });
        Timber.i("removeItemID = %s", id);
    }

    /**
     * Nothing checks for an existing bookmark of the same content, so repeated calls add repeated
     * rows.
     */
    public void addBookmark(final int contentId, final int titleId, final int categoryId, final String title, final String content, final long addedDate) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A fresh random UUID becomes the primary key, which createObject needs up front
                // because rowId has no setter.
                Bookmark bookmark = realm.createObject(Bookmark.class, UUID.randomUUID().toString());

                bookmark.updateContentId(contentId);
                bookmark.updateTitleId(titleId);
                bookmark.updateCategoryId(categoryId);
                bookmark.updateTitle(title);
                bookmark.updateContent(content);
                bookmark.updateAddedDate(addedDate);
                Timber.d("bookmark added..");
            }
        });
    }

    /**
     * Matches the given value against titleId, not contentId or rowId; only the first match is
     * deleted, and a match must exist.
     */
    public void removeBookmark(final int id) {
        Timber.i("clearBookmarkID = %s", id);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmQuery<Bookmark> query = realm.where(Bookmark.class);
                query.equalTo("titleId", id);

                Bookmark bookmark = query.findFirst();
                bookmark.deleteFromRealm();

            }
        });
    }

    /**
     * Unlike the other content lists, this one is unsorted and leaves the first and last positions
     * untouched.
     */
    public ArrayList<ContentItem> searchContents(String query) {

        ArrayList<ContentItem> contents = new ArrayList<>();
        contents.clear();

        Timber.d("query: %s", query);

        RealmQuery<Content> realmQuery = realm.where(Content.class);
        // Realm's contains compares case-sensitively by default, and the or calls let a match in
        // any one of the three fields be enough.
        realmQuery.contains("title", query);
        realmQuery.or();
        realmQuery.contains("content", query);
        realmQuery.or();
        realmQuery.contains("footnote", query);

        RealmResults<Content> cont = realmQuery.findAll();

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

        Timber.i("list size: %s", contents.size());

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
     * Parses category.json, contents.json and properties.json into model lists, then inserts all
     * three in one transaction.
     */
    public void importJsonAssets() {

        // The anonymous TypeToken subclass carries the generic list type, which Gson needs to
        // build Category objects rather than plain maps.
        ArrayList<Category> categories = new GsonBuilder().create().fromJson(readAssetFile("category.json"), new TypeToken<ArrayList<Category>>() {
        }.getType());

        Timber.i("size of categories: %s", categories.size());

        ArrayList<Content> contents = new GsonBuilder().create().fromJson(readAssetFile("contents.json"), new TypeToken<ArrayList<Content>>() {
        }.getType());

        Timber.i("size of contents: %s", contents.size());

        ArrayList<Property> properties = new GsonBuilder().create().fromJson(readAssetFile("properties.json"), new TypeToken<ArrayList<Property>>() {
        }.getType());

        Timber.i("size of properties: %s", properties.size());

        // The files are parsed on every call but written only into a store that holds no objects;
        // insertOrUpdate replaces rows with equal keys, so importing into a filled store would
        // reset bookmarked flags to the JSON values.
        if (realm.isEmpty()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(categories);
                    realm.insertOrUpdate(contents);
                    realm.insertOrUpdate(properties);
                }
            });
        }
    }

    /**
     * Nulling the field after closing makes repeated calls do nothing.
     */
    public void close() {
        if (realm != null) {
            Timber.d("defaultRealm closed...");
            realm.close();
            realm = null;
        }
    }
}
