package com.alipay.a.a;

import java.lang.reflect.Type;

/**
 * Reads a parsed JSON value as a Java type.
 */
public interface i {
    boolean a(Class<?> type);

    Object a(Object value, Type type);
}
