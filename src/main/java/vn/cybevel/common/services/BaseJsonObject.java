/*
 * A JSONObject whose typed getters return a default for missing keys instead of throwing. The
 * plain getters call the OrDefault variants with 0, an empty string or false. Keys that are
 * present still go through JSONObject's conversion, which throws when the value can't be read as
 * the requested type.
 */
package vn.cybevel.common.services;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonObject extends JSONObject {

    /**
     * Creates an empty object; values are added through the inherited put methods.
     */
    public BaseJsonObject() {
    }

    // ----- int
    @Override
    public int getInt(String name) throws JSONException {
        // For example, getInt("age") returns 0 on an empty object but throws on {"age":"abc"}.
        return getIntOrDefault(name, 0);
    }

    public int getIntOrDefault(String name, int defaultValue)
            throws JSONException {
        if (has(name)) {
            return super.getInt(name);
        } else {
            return defaultValue;
        }
    }

    // ----- String
    @Override
    public String getString(String name) throws JSONException {
        return getStringOrDefault(name, "");
    }

    public String getStringOrDefault(String name, String defaultValue)
            throws JSONException {
        // has is checked first because JSONObject.get throws for a missing key.
        if (has(name) && super.get(name) != null) {
            return super.getString(name);
        } else {
            return defaultValue;
        }
    }

    // ----- long
    @Override
    public long getLong(String name) throws JSONException {
        return getLongOrDefault(name, 0);
    }

    public long getLongOrDefault(String name, long defaultValue)
            throws JSONException {
        if (has(name)) {
            return super.getLong(name);
        } else {
            return defaultValue;
        }
    }

    // ----- boolean
    @Override
    public boolean getBoolean(String name) throws JSONException {
        return getBooleanOrDefault(name, false);
    }

    public boolean getBooleanOrDefault(String name, boolean defaultValue)
            throws JSONException {
        if (has(name)) {
            return super.getBoolean(name);
        } else {
            return defaultValue;
        }
    }
}
