/*
 * Converts maps to and from JSON objects. Reading accepts only an org.json.alipay.b and otherwise
 * returns null. It creates a HashMap for an interface target, or else a no-argument instance of
 * the class. Each key is copied, and each value is passed to e.a with the map's second type
 * argument, which is Object when the map type is raw.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps as JSON objects; keys are strings, values take the map's second type argument.
 */
public final class h implements i, j {
    @Override
    public final boolean a(Class<?> type) {
        return Map.class.isAssignableFrom(type);
    }

    @Override
    public final Object a(Object value, Type type) {
        if (!(value instanceof org.json.alipay.b)) {
            return null;
        }
        org.json.alipay.b json = (org.json.alipay.b) value;
        Class<?> raw = com.alipay.a.b.a.a(type);
        Map<String, Object> result;
        try {
            result = raw.isInterface() ? new HashMap<>() : (Map<String, Object>) raw.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Unsupported Class : " + raw, e);
        }
        Type valueType = com.alipay.a.b.a.a(type, 1);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            result.put(key, e.a(json.a(key), valueType));
        }
        return result;
    }

    @Override
    public final Object a(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            // Keys are turned into text with String.valueOf, so distinct keys with the same text,
            // such as 1 and "1", collapse into one entry. The LinkedHashMap keeps the source map's
            // iteration order.
            map.put(String.valueOf(entry.getKey()), f.b(entry.getValue()));
        }
        return map;
    }
}
