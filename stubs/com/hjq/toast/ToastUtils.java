// Stand-in for Toaster's ToastUtils (com.hjq.toast, not served by the registry): shows real
// Android toasts on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Application sApp;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;

    public static void init(Application app) {
        sApp = app;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void show(int id) {
        if (sApp != null) {
            show(sApp.getString(id));
        }
    }

    public static void show(CharSequence text) {
        // A call before init shows nothing here, whereas the library throws IllegalStateException.
        if (sApp == null || text == null || text.length() == 0) {
            return;
        }
        sHandler.post(() -> {
            Toast toast = Toast.makeText(sApp, text, Toast.LENGTH_SHORT);
            if (sGravity != -1) {
                toast.setGravity(sGravity, sXOffset, sYOffset);
            }
            toast.show();
        });
    }

    public static void show(Object object) {
        show(object == null ? "null" : object.toString());
    }
}
