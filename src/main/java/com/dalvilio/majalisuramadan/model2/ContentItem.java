package com.dalvilio.majalisuramadan.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentItem implements Parcelable {
    private int position;
    private String title;
    private String description;
    private String reference;
    private int offset;
    private String note;
    private int count;
    private int duration;

    public int getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public int getOffset() {
        return offset;
    }

    public String getReference() {
        return reference;
    }

    public int getPosition() {
        return position;
    }

    public String getNote() {
        return note;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor exactly. Note count and
        // duration come before note, which is not the field order. Moving one write shifts every
        // later field.
        dest.writeInt(position);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(reference);
        dest.writeInt(offset);
        dest.writeInt(count);
        dest.writeInt(duration);
        dest.writeString(note);
    }

    /**
     * Strings default to empty rather than null and numbers to 0, so getters on a default item
     * never return null.
     */
    public ContentItem() {
        this.position = 0;
        this.title = "";
        this.description = "";
        this.reference = "";
        this.offset = 0;
        this.note = "";
        this.count = 0;
        this.duration = 0;
    }

    /**
     * Argument order puts count and duration before note. Swapping the two ints still compiles.
     */
    public ContentItem(int position, String title, String description, String reference, int offset, int count, int duration,String note) {
        this.position = position;
        this.title = title;
        this.description = description;
        this.reference = reference;
        this.offset = offset;
        this.count = count;
        this.duration = duration;
        this.note = note;
    }

    public static void setFirstPosition(int value) {
    }

    public static void setLastPosition(int value) {
    }


    /**
     * Android unparcels through this static field named CREATOR. It must stay public.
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
     * Reads must mirror writeToParcel one to one.
     */
    private ContentItem(Parcel parcel) {
        this.position = parcel.readInt();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.reference = parcel.readString();
        this.offset = parcel.readInt();
        this.count = parcel.readInt();
        this.duration = parcel.readInt();
        this.note = parcel.readString();
    }
}
