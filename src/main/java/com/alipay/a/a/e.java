/*
 * Converts a parsed value or raw text into an object of a requested Type by offering it to a
 * fixed, ordered list of converters. Each converter's a(Class) test receives
 * com.alipay.a.b.a.a(type); the first converter that accepts and returns non-null wins, and null
 * comes back when none do.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class e {
    /**
     * Order matters: earlier converters take precedence, and g, whose test accepts every class, is
     * last.
     */
    static List<i> a_4 = new ArrayList<>();

    static {
        a_4.add(new l());
        a_4.add(new d());
        a_4.add(new c());
        a_4.add(new h());
        a_4.add(new k());
        a_4.add(new b());
        a_4.add(new a());
        a_4.add(new g());
    }

    public static final <T> T a(Object value, Type type) {
        for (i converter : a_4) {
            if (converter.a(com.alipay.a.b.a.a(type))) {
                Object result = converter.a(value, type);
                if (result != null) {
                    return (T) result;
                }
            }
        }
        return null;
    }

    public static final Object a(String text, Type type) {
        if (text != null && text.length() != 0) {
            String trimmed = text.trim();
            Object parsed;
            // Trimmed text wrapped in brackets, such as " [1,2] ", goes to org.json.alipay.a, and
            // text in braces goes to org.json.alipay.b. Anything else, such as "42", is converted
            // as the trimmed string itself, and null or empty text returns null.
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                parsed = new org.json.alipay.a(trimmed);
            } else if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
                parsed = new org.json.alipay.b(trimmed);
            } else {
                return a((Object) trimmed, type);
            }

            return a(parsed, type);
        } else {
            return null;
        }
    }
}
