package com.netease.htprotect.handler;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.lang.reflect.Field;

/**
 * On the window's first draw, puts a MessageHandlerCallback in front of the callback of the
 * window's view handler, so the resolver hears of its messages under the screen's name.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final Window window;
    private final String tag;
    private final ActivityPackageResolver resolver;

    public PreDrawListener(Window window, String tag, ActivityPackageResolver resolver) {
        this.window = window;
        this.tag = tag;
        this.resolver = resolver;
    }

    @Override
    public boolean onPreDraw() {
        View decor = window.getDecorView();
        decor.getViewTreeObserver().removeOnPreDrawListener(this);
        Handler handler = decor.getHandler();
        if (handler != null) {
            try {
                Field field = Handler.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                Handler.Callback callback = (Handler.Callback) field.get(handler);
                if (!(callback instanceof MessageHandlerCallback)) {
                    field.set(handler, new MessageHandlerCallback(callback, resolver, tag));
                }
            } catch (Exception ignored) {
            }
        }
        return true;
    }
}
