/*
 * Wraps one JSONObject whose keys live in string resources. Each getter first turns the resource
 * id into its key text through App.get(), then reads the field with JSONObject's opt methods.
 */
package com.zalralor.models;

import com.zalralor.helpers.App;

import org.json.JSONObject;

/**
 * One row of content: the fields of one JSON object, looked up by the key that a K_ string
 * resource holds.
 */
public class DataRow {

    private final JSONObject json;

    public DataRow(JSONObject json) {
        this.json = json;
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getValue(int keyResId) {
        return json.optString(App.get().getString(keyResId));
    }

    /**
     * Returns 0 when the key is absent or not a number.
     */
    public int getInt(int keyResId) {
        return json.optInt(App.get().getString(keyResId));
    }
}
