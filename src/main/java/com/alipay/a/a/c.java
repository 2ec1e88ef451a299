/*
 * Converts collections to and from JSON arrays. Reading accepts only an org.json.alipay.a and
 * otherwise returns null. It picks the container from the target's raw class: an interface becomes
 * a HashSet if it is a Set, else an ArrayList, and a concrete class is created with its
 * no-argument constructor.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collections as JSON arrays; elements take the collection's type argument.
 */
public final class c implements i, j {
    @Override
    public final boolean a(Class<?> type) {
        return Collection.class.isAssignableFrom(type);
    }

    @Override
    public final Object a(Object value, Type type) {
        if (!(value instanceof org.json.alipay.a)) {
            return null;
        }
        org.json.alipay.a array = (org.json.alipay.a) value;
        Class<?> raw = com.alipay.a.b.a.a(type);
        Collection<Object> result;
        try {
            // A concrete class that cannot be instantiated this way, such as an abstract one,
            // fails here and is rethrown as IllegalArgumentException.
            result = raw.isInterface() ? (Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>())
                    : (Collection<Object>) raw.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Unsupported Class : " + raw, e);
        }
        // For a raw Collection target the elements are read as Object, because the first type
        // argument falls back to Object.
        Type element = com.alipay.a.b.a.a(type, 0);
        for (int n = 0; n < array.length(); n++) {
            result.add(e.a(array.get(n), element));
        }
        return result;
    }

    @Override
    public final Object a(Object value) {
        List<Object> list = new ArrayList<>();
        for (Object item : (Collection<?>) value) {
            list.add(f.b(item));
        }
        return list;
    }
}
