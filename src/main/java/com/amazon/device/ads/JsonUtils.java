/*
 * Thin wrappers over org.json that read values with fallbacks and write values without passing on
 * JSONException. The int, string and boolean readers return the supplied default when a key or
 * index is missing. The writers leave the object unchanged when put fails, and createJSONObject
 * returns null for malformed input.
 */
package com.amazon.device.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonUtils {
    protected static int optIntFromArray(JSONArray jsonArray, int index, int defaultValue) {
        // An index that is out of range, or an entry that is not numeric, yields defaultValue.
        // Index 5 of a three-element array, for example, returns the default.
        return jsonArray.optInt(index, defaultValue);
    }

    protected static int optIntOrDefault(JSONObject jsonObject, String key, int defaultValue) {
        return jsonObject.optInt(key, defaultValue);
    }

    protected static String optStringOrDefault(JSONObject jsonObject, String key, String defaultValue) {
        return jsonObject.optString(key, defaultValue);
    }

    protected static JSONArray optJSONArray(JSONObject jsonObject, String key) {
        return jsonObject.optJSONArray(key);
    }

    protected static JSONObject createJSONObject(String jsonString) {
        // The result starts as null so that a JSONException leaves null behind. Input such as "{"
        // returns null, and callers must check for it.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            // Malformed JSON yields null
        }
        return jsonObject;
    }

    protected static void putLong(JSONObject jsonObject, String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            // Ignored; the value is left unset
        }
    }

    protected static boolean optBooleanOrDefault(JSONObject jsonObject, String key, boolean defaultValue) {
        return jsonObject.optBoolean(key, defaultValue);
    }

    protected static void putInt(JSONObject jsonObject, String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            // Ignored; the value is left unset
        }
    }

    protected static void putNonEmptyString(JSONObject jsonObject, String key, String value) {
        // Both null and "" are skipped, so the key stays absent rather than holding an empty
        // string.
        if (value != null && !value.equals("")) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                // Ignored; the value is left unset
            }
        }
    }
}
