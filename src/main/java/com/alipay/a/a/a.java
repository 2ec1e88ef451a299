/*
 * Converts enums to and from JSON by constant name. Reading calls Enum.valueOf on the value's
 * text, so an unknown name throws IllegalArgumentException, and null reads as null.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;

/**
 * Enums by constant name.
 */
public final class a implements i, j {
    @Override
    public final boolean a(Class<?> type) {
        return type.isEnum();
    }

    @Override
    public final Object a(Object value, Type type) {
        return value == null ? null : Enum.valueOf((Class) com.alipay.a.b.a.a(type), value.toString());
    }

    @Override
    public final Object a(Object value) {
        return ((Enum<?>) value).name();
    }
}
