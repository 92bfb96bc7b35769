/*
 * Realm-persisted bookmark record: a copy of a content item's ids, title and text plus the time it
 * was added, keyed by a string row id and changed only through its update methods.
 */
package com.dalvilio.majalisuramadan.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Bookmark extends RealmObject {

    /**
     * Primary key with no setter, so its value is the one passed to createObject when the row is
     * made.
     */
    @PrimaryKey()
    String rowId;

    String title;

    String content;

    int contentId;

    int titleId;

    int categoryId;

    /**
     * Time of adding, which the repository uses to list bookmarks oldest first.
     */
    long addedDate;

    public Bookmark() {

    }

    public void updateAddedDate(long addedDate) {
        this.addedDate = addedDate;
    }

    public void updateContent(String content) {
        this.content = content;
    }

    public void updateCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void updateContentId(int contentId) {
        this.contentId = contentId;
    }

    public void updateTitleId(int titleId) {
        this.titleId = titleId;
    }

    public long getAddedDate() {
        return addedDate;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getContent() {
        return content;
    }

    public int getContentId() {
        return contentId;
    }

    public String getRowId() {
        return rowId;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return title;
    }

    public void updateTitle(String title) {
        this.title = title;
    }
}
