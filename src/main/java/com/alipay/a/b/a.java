package com.alipay.a.b;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class a {
    /**
     * The raw class of a type: List<String> gives List, a type variable Object.
     */
    public static Class<?> a(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return a(((ParameterizedType) type).getRawType());
        }
        return Object.class;
    }

    /**
     * Whether values of the class are plain JSON values: primitives, their boxes, numbers and
     * strings.
     */
    public static boolean a(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Boolean.class || type == Character.class
                || Number.class.isAssignableFrom(type);
    }

    /**
     * The n-th type argument of a parameterized type, or Object.
     */
    public static Type a(Type type, int n) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[n] : Object.class;
    }
}
