/*
 * Turns an object into text in two stages: b runs it through an ordered converter list, where the
 * first non-null result wins, and a then renders that result according to its class. Null maps to
 * null in both stages. A value no converter handles, or a converted result of an unsupported
 * class, raises IllegalArgumentException.
 */
package com.alipay.a.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class f {
    /**
     * Same order as the list in e, without k; g is last and its test accepts every class.
     */
    private static List<j> a_4 = new ArrayList<>();

    static {
        a_4.add(new l());
        a_4.add(new d());
        a_4.add(new c());
        a_4.add(new h());
        a_4.add(new b());
        a_4.add(new a());
        a_4.add(new g());
    }

    public static String a(Object value) {
        if (value != null) {
            Object converted = b(value);
            // Results accepted by com.alipay.a.b.a.a are rendered by passing their toString to
            // org.json.alipay.b.c; collections and maps are wrapped and rendered with toString.
            if (com.alipay.a.b.a.a(converted.getClass())) {
                return org.json.alipay.b.c(converted.toString());
            } else if (Collection.class.isAssignableFrom(converted.getClass())) {
                return (new org.json.alipay.a((List) converted)).toString();
            } else if (Map.class.isAssignableFrom(converted.getClass())) {
                return (new org.json.alipay.b((Map) converted)).toString();
            } else {
                throw new IllegalArgumentException("Unsupported Class : " + converted.getClass());
            }
        } else {
            return null;
        }
    }

    public static Object b(Object value) {
        if (value != null) {
            for (j converter : a_4) {
                if (converter.a(value.getClass())) {
                    Object result = converter.a(value);
                    if (result != null) {
                        return result;
                    }
                }
            }
            // Reached when no converter accepts the class, or when every accepting converter
            // returns null.
            throw new IllegalArgumentException("Unsupported Class : " + value.getClass());
        } else {
            return null;
        }
    }
}
