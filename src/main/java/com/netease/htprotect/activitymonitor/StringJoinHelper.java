/*
 * Joins the tokens of any Iterable with a delimiter; each token is cast to CharSequence, so an
 * element of any other type throws ClassCastException.
 */
package com.netease.htprotect.activitymonitor;

import java.util.Iterator;

public abstract class StringJoinHelper {
    public static String join(CharSequence delimiter, Iterable tokens) {
        if (delimiter != null) {
            StringBuilder builder = new StringBuilder();
            Iterator iterator = tokens.iterator();
            // Example: delimiter "," and tokens a, b, c give "a,b,c", and an empty Iterable gives
            // "". A null delimiter throws before the tokens are read.
            if (iterator.hasNext()) {
                builder.append((CharSequence)iterator.next());
                while (iterator.hasNext()) {
                    builder.append(delimiter);
                    builder.append((CharSequence)iterator.next());
                }
            }

            return builder.toString();
        } else {
            throw new NullPointerException("delimiter");
        }
    }

}
