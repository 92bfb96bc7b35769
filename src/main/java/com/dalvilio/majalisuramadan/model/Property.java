/*
 * Realm-persisted integer setting loaded from JSON by Gson and keyed by id; the repository reads
 * the value of the row with id 1.
 */
package com.dalvilio.majalisuramadan.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Property extends RealmObject {

    @PrimaryKey()
    @SerializedName("id")
    int id;

    @SerializedName("property")
    String property;

    @SerializedName("value")
    int value;

    public Property() {

    }

    public int getValue() {
        return value;
    }
}
