/*
 * Converts Dates to and from a millisecond timestamp. Writing returns getTime(), and reading
 * accepts a Number or numeric text, so "1000" gives one second past the epoch. Other text throws
 * NumberFormatException.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Dates as milliseconds since 1970.
 */
public final class d implements i, j {
    @Override
    public final boolean a(Class<?> type) {
        return Date.class.isAssignableFrom(type);
    }

    @Override
    public final Object a(Object value, Type type) {
        if (value == null) {
            return null;
        }
        return new Date(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString()));
    }

    @Override
    public final Object a(Object value) {
        return ((Date) value).getTime();
    }
}
