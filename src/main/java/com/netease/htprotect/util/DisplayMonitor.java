/*
 * Registers a single DisplayManager listener, whose callbacks run on a dedicated handler thread.
 * The listener collects display ids from its added and changed callbacks and drops them on
 * removal. After each callback it rechecks the collected ids and stores, in the shared static
 * missingDisplayId, a non-zero id that the DisplayManager can no longer resolve, or 0 if there is
 * none. getMissingDisplayId reads that value under the class lock.
 */
package com.netease.htprotect.util;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashSet;
import java.util.Set;

public final class DisplayMonitor {

    /**
     * Set only after a listener has been registered successfully, so a call that returns early or
     * throws leaves registration possible on a later call.
     */
    private static volatile boolean registered = false;
    /**
     * 0 means no unresolved display was found. Display id 0 is never checked, so 0 cannot also be
     * a real result.
     */
    private static volatile int missingDisplayId = 0;

    public static int getMissingDisplayId() {
        synchronized (DisplayMonitor.class) {
            return missingDisplayId;
        }
    }

    /**
     * A null context is a no-op, and any exception during setup is swallowed, leaving registered
     * false.
     */
    public static void register(Context context) {
        synchronized (DisplayMonitor.class) {
            if (context == null || registered) {
                return;
            }
            try {
                DisplayManager displayManager = (DisplayManager) context.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
                if (displayManager == null) {
                    return;
                }
                // Listener callbacks run on this thread's looper rather than the caller's thread.
                // Nothing here ever quits the thread.
                HandlerThread displayHandlerThread = new HandlerThread("ht-display");
                displayHandlerThread.start();
                Handler handler = new Handler(displayHandlerThread.getLooper());
                displayManager.registerDisplayListener(new DisplayIdListener(displayManager), handler);
                registered = true;
            } catch (Exception e) {
            }
        }
    }

    private static final class DisplayIdListener implements DisplayManager.DisplayListener {
        /**
         * A raw set holding boxed Integer display ids, touched only inside the listener's
         * synchronized callbacks.
         */
        private final Set displayIds = new HashSet();
        private final DisplayManager displayManager;

        public DisplayIdListener(DisplayManager displayManager) {
            this.displayManager = displayManager;
        }

        // Records a known non-default display id that the DisplayManager no longer resolves.
        private void checkDisplays() {
            // Reset on every check, so a previously reported id is cleared once it resolves again
            // or is removed. If several ids are unresolved, the last one in HashSet iteration
            // order wins.
            missingDisplayId = 0;
            Set snapshot = new HashSet(displayIds);
            if (snapshot.size() <= 0) {
                return;
            }
            for (Object obj : snapshot) {
                int displayId = (Integer) obj;
                // Id 0 is skipped and never reported.
                if (displayId != 0) {
                    try {
                        if (displayManager.getDisplay(displayId) == null) {
                            missingDisplayId = displayId;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        public final void onDisplayAdded(int displayId) {
            // Each callback locks the listener, so the id set and the check are never interleaved
            // with another callback on the same listener.
            synchronized (this) {
                try {
                    displayIds.add(displayId);
                    checkDisplays();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public final void onDisplayChanged(int displayId) {
            synchronized (this) {
                try {
                    displayIds.add(displayId);
                    checkDisplays();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public final void onDisplayRemoved(int displayId) {
            synchronized (this) {
                try {
                    // The int is autoboxed to an Integer, so Set.remove drops the matching id. A
                    // removed display is therefore no longer checked or reported.
                    displayIds.remove(displayId);
                    checkDisplays();
                } catch (Exception e) {
                }
            }
        }
    }
}
