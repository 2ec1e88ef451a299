// Stand-in for ru.oleg543.utils.Window (not served): sets window flags on the given window.
package ru.oleg543.utils;

public class Window {

    public static void addFlags(android.view.Window window, int flags) {
        window.addFlags(flags);
    }

    public static void setFlags(android.view.Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }
}
