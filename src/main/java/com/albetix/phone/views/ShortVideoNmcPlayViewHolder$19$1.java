/*
 * Empty string map that keeps a reference to the fullscreen click listener; its constructor adds
 * no entries.
 */
package com.albetix.phone.views;

import java.util.HashMap;

class ShortVideoNmcPlayViewHolder$19$1 extends HashMap<String, String> {
    final ShortVideoNmcPlayViewHolder$19 listener;

    public ShortVideoNmcPlayViewHolder$19$1(ShortVideoNmcPlayViewHolder$19 outer) {
        listener = outer;
    }
}
