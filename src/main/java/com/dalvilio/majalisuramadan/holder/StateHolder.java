/*
 * Process-wide singleton, created eagerly at class load, holding one mutable String that any
 * caller can read or replace.
 */
package com.dalvilio.majalisuramadan.holder;

public class StateHolder {

    private static final StateHolder instance = new StateHolder();

    public static StateHolder getInstance() {
        return instance;
    }

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
