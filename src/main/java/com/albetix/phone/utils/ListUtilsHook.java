package com.albetix.phone.utils;

/**
 * Tells ListUtils.filter which elements to keep.
 */
public interface ListUtilsHook<T> {
    boolean find(T t);
}
