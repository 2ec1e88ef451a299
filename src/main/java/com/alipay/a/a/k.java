package com.alipay.a.a;

import java.lang.reflect.Type;

/**
 * Keeps a parsed JSON value as it is where the target is Object or a JSON type.
 */
public final class k implements i {
    @Override
    public final boolean a(Class<?> type) {
        return type == Object.class || type == org.json.alipay.a.class || type == org.json.alipay.b.class;
    }

    @Override
    public final Object a(Object value, Type type) {
        return value;
    }
}
