/*
 * Holds one content record (id, title, body, footnote, an int bookmark value, title and category
 * ids, and a string section id) and carries it between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor are a matched pair: the platform calls CREATOR,
 * which rebuilds an item by reading the fields back in exactly the order they were written.
 * Objects are read-only once built, since only getters are exposed.
 */
package com.dalvilio.majalisuramadan.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentItem implements Parcelable {
    private int id;
    private String title;
    private String content;
    private String footnote;
    /**
     * Kept as an int rather than a boolean, and parcelled with writeInt/readInt.
     */
    private int bookmarked;
    private String sectionId;
    private int titleId;
    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public String getContent() {
        return content;
    }

    public int getBookmarked() {
        return bookmarked;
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

    public int getTitleId() {
        return titleId;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the platform the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor exactly. Note titleId and
        // categoryId come before sectionId, which is not the field order. Moving one write shifts
        // every later field.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(footnote);
        dest.writeInt(bookmarked);
        dest.writeInt(titleId);
        dest.writeInt(categoryId);
        dest.writeString(sectionId);
    }

    /**
     * Strings start empty rather than null, so getters on a default item never return null; items
     * built by the other constructors may still carry nulls passed in or read from a parcel.
     */
    public ContentItem() {
        this.id = 0;
        this.title = "";
        this.content = "";
        this.footnote = "";
        this.bookmarked = 0;
        this.sectionId = "";
        this.titleId = 0;
        this.categoryId = 0;
    }

    /**
     * Argument order puts titleId and categoryId before sectionId. Swapping the two ints still
     * compiles.
     */
    public ContentItem(int id, String title, String content, String footnote, int bookmarked, int titleId, int categoryId,String sectionId) {
        // Fields are assigned in the same sequence as the parameters, which is also the parcel
        // order used by writeToParcel.
        this.id = id;
        this.title = title;
        this.content = content;
        this.footnote = footnote;
        this.bookmarked = bookmarked;
        this.titleId = titleId;
        this.categoryId = categoryId;
        this.sectionId = sectionId;
    }

    public static void setFirstPosition(int value) {
    }

    public static void setLastPosition(int value) {
    }


    /**
     * The platform locates this public static field by name to rebuild items; createFromParcel
     * delegates to the private constructor and newArray only allocates an empty array for typed
     * array reads.
     */
    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel in) {
            return new ContentItem(in);
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };

    /**
     * Reads must follow writeToParcel field by field: if a string and an int swap places, every
     * later field is read from the wrong offset.
     */
    private ContentItem(Parcel parcel) {
        this.id = parcel.readInt();
        this.title = parcel.readString();
        this.content = parcel.readString();
        this.footnote = parcel.readString();
        this.bookmarked = parcel.readInt();
        this.titleId = parcel.readInt();
        this.categoryId = parcel.readInt();
        this.sectionId = parcel.readString();
    }
}
