// Replaces the baselib's ListUtils: null-safe emptiness of a collection.
package com.ryan.baselib.util;

import java.util.Collection;

public class ListUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
