// Replacement of the JSON object class that the Alipay SDK bundles (served only inside its jar, without the static
// c(String) that com.alipay.a.a.f calls); it hands on to Android's org.json.
package org.json.alipay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class b {
    final JSONObject json;

    b(JSONObject json) {
        this.json = json;
    }

    public b(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public b(Map map) {
        json = new JSONObject(map);
    }

    /**
     * The text as a quoted JSON string.
     */
    public static String c(String text) {
        return JSONObject.quote(text);
    }

    /**
     * Whether the key holds a value other than null.
     */
    public boolean b(String key) {
        return !json.isNull(key);
    }

    /**
     * The key's value; nested objects and arrays come as b and a, JSON null as null.
     */
    public Object a(String key) {
        return wrap(json.opt(key));
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new b((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new a((JSONArray) value);
        }
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
