package com.alipay.a.a;

/**
 * Turns a Java value into a plain value, a List or a Map for JSON.
 */
public interface j {
    boolean a(Class<?> type);

    Object a(Object value);
}
