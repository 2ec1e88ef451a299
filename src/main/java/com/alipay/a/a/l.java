/*
 * Converts plain values. Writing returns them unchanged, while reading coerces a parsed value to
 * the target primitive, box, String, BigDecimal or BigInteger, using either the value's Number
 * form or its text.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Plain values: strings, numbers, booleans and characters, read from a number or its text.
 */
public final class l implements i, j {
    @Override
    public final boolean a(Class<?> type) {
        return com.alipay.a.b.a.a(type);
    }

    @Override
    public final Object a(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> c = com.alipay.a.b.a.a(type);
        String s = String.valueOf(value);
        if (c == String.class) {
            return s;
        }
        if (c == boolean.class || c == Boolean.class) {
            return Boolean.valueOf(s);
        }
        if (c == char.class || c == Character.class) {
            // Keeps only the first character, so "abc" gives 'a'; empty text gives null.
            return s.length() > 0 ? s.charAt(0) : null;
        }
        // Non-numeric text throws NumberFormatException here, before the target type is checked.
        // Text is parsed as a double, so "3.9" read as an int gives 3.
        Number n = value instanceof Number ? (Number) value : Double.valueOf(s);
        if (c == int.class || c == Integer.class) {
            return n.intValue();
        } else if (c == long.class || c == Long.class) {
            // Text goes through BigDecimal rather than the double, so a long beyond 2^53 such as
            // "9007199254740993" keeps every digit.
            return value instanceof Number ? n.longValue() : new BigDecimal(s).longValue();
        } else if (c == float.class || c == Float.class) {
            return n.floatValue();
        } else if (c == short.class || c == Short.class) {
            return n.shortValue();
        } else if (c == byte.class || c == Byte.class) {
            return n.byteValue();
        } else if (c == BigDecimal.class) {
            return new BigDecimal(s);
        } else if (c == BigInteger.class) {
            return new BigDecimal(s).toBigInteger();
        }
        // Any other numeric target, double included, falls back to the double value.
        return n.doubleValue();
    }

    @Override
    public final Object a(Object value) {
        return value;
    }
}
