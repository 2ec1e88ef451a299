/*
 * Converts Java arrays to and from JSON arrays element by element. Reading returns null unless the
 * value is an org.json.alipay.a. It then builds an array of the target's component class with the
 * same length and fills each slot from e.a with that component type. Writing collects each element
 * through f.b into an ArrayList.
 */
package com.alipay.a.a;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Java arrays as JSON arrays.
 */
public final class b implements i, j {
    @Override
    public final boolean a(Class<?> type) {
        return type.isArray();
    }

    @Override
    public final Object a(Object value, Type type) {
        if (!(value instanceof org.json.alipay.a)) {
            return null;
        }
        org.json.alipay.a array = (org.json.alipay.a) value;
        Class<?> component = com.alipay.a.b.a.a(type).getComponentType();
        Object result = Array.newInstance(component, array.length());
        for (int n = 0; n < array.length(); n++) {
            Array.set(result, n, e.a(array.get(n), component));
        }
        return result;
    }

    @Override
    public final Object a(Object value) {
        List<Object> list = new ArrayList<>();
        for (int n = 0; n < Array.getLength(value); n++) {
            list.add(f.b(Array.get(value, n)));
        }
        return list;
    }
}
