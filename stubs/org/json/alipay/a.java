// Replacement of the JSON array class that the Alipay SDK bundles; it hands on to Android's org.json.
package org.json.alipay;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;

public class a {
    final JSONArray json;

    a(JSONArray json) {
        this.json = json;
    }

    public a(String text) {
        try {
            json = new JSONArray(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public a(Collection collection) {
        json = new JSONArray(collection);
    }

    public int length() {
        return json.length();
    }

    /**
     * The n-th value; nested objects and arrays come as b and a, JSON null as null.
     */
    public Object get(int n) {
        return b.wrap(json.opt(n));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
