/*
 * Realm-persisted content entry read from JSON by Gson and keyed by id. It carries a title, text
 * and footnote, its category, title and section ids, and a bookmark flag with the date it was set.
 * Only the bookmark fields can change after import.
 */
package com.dalvilio.majalisuramadan.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Content extends RealmObject {

    @PrimaryKey()
    @SerializedName("id")
    int id;

    @SerializedName("title")
    String title;

    @SerializedName("content")
    String content;

    @SerializedName("footnote")
    String footnote;

    /**
     * Set to 1 or 0 by the repository, and queries match the value 1 to find bookmarked entries.
     */
    @SerializedName("bookmarked")
    int bookmarked;

    @SerializedName("title_id")
    int titleId;

    @SerializedName("category_id")
    int categoryId;

    @SerializedName("section_id")
    String sectionId;

    /**
     * Has no serialized name, so Gson maps it by its field name; repository queries name this
     * field as a string, so renaming it breaks them at run time.
     */
    long bookmarkAddedDate;

    public Content() {

    }

    public int getTitleId() {
        return titleId;
    }

    public void updateBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }

    public int getBookmarked() {
        return bookmarked;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getContent() {
        return content;
    }

    public String getFootnote() {
        return footnote;
    }

    public int getId() {
        return id;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public void updateBookmarkAddedDate(long bookmarkAddedDate) {
        this.bookmarkAddedDate = bookmarkAddedDate;
    }
}
