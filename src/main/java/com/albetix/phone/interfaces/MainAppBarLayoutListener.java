package com.albetix.phone.interfaces;

/**
 * Listener a main page hands to its view holders for its app bar layout.
 */
public interface MainAppBarLayoutListener {
}
