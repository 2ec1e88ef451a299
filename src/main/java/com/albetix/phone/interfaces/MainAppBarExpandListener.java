package com.albetix.phone.interfaces;

/**
 * Told whether a main page's app bar is fully expanded.
 */
public interface MainAppBarExpandListener {
    void onExpand(boolean expanded);
}
