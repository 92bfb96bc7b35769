/*
 * Realm-persisted category row filled from JSON by Gson through the serialized names, with id as
 * primary key, so an insertOrUpdate replaces any row with the same id.
 */
package com.dalvilio.majalisuramadan.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Category extends RealmObject {

    @PrimaryKey()
    @SerializedName("id")
    int id;

    @SerializedName("section")
    String section;

    @SerializedName("name")
    String name;

    public Category() {

    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSection() {
        return section;
    }
}
