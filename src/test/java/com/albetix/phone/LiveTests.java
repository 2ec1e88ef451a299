package com.albetix.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LiveBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * Helpers of the live area's tests (package live), on the start command's.
 */
public class LiveTests {

    /**
     * A guest logged in through the login screen, as a user starts; returns its backend record.
     */
    public static JSONObject loginGuest() throws Exception {
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.launch();
        LaunchApp.step("tap:tv_login_guest");
        // the login opens MainActivity after its follow-up requests; a busy machine may take longer
        for (int i = 0; i < 30 && !(LaunchApp.current instanceof com.albetix.phone.activity.MainActivity); i++) {
            LaunchApp.settle(500);
        }
        return LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid());
    }

    /**
     * Logs in as a seeded user (the tests' own way: the seed's anchors have no password).
     */
    public static void loginAs(String uid) {
        LaunchApp.backend.find("users", "id", uid).put("token", "t" + uid);
        AppConfig.getInstance().setLoginInfo(uid, "t" + uid, true);
    }

    /**
     * A seeded room as the live lists hand it on.
     */
    public static LiveBean room(String uid) {
        return JSON.parseObject(LaunchApp.backend.find("live_rooms", "uid", uid).toJSONString(), LiveBean.class);
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        LaunchApp.current = Robolectric.buildActivity(cls, intent).setup().get();
        LaunchApp.settle(1500);
        return cls.cast(LaunchApp.current);
    }

    /**
     * Opens the activity the app started last.
     */
    public static Activity openStarted() {
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The dialog of the shown fragment with that tag, or null.
     */
    public static Dialog dialog(String tag) {
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) LaunchApp.current).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    /**
     * The view of row position of a list, laid out as it shows now.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        LaunchApp.settle(1000);
    }

    /**
     * Lets the main looper's clock run ms, running what was posted for that time.
     */
    public static void advance(long ms) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /**
     * Lets the main looper's clock run, 200 ms at a time, until the condition holds (20 s at most).
     */
    public static void advanceUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            advance(200);
            LaunchApp.settle(50);
        }
    }

    public static Backend backend() {
        return LaunchApp.backend;
    }

    public static View view(String idName) {
        return LaunchApp.view(idName);
    }

    public static Activity step(String step) {
        return LaunchApp.step(step);
    }

    public static Activity settle(long ms) {
        return LaunchApp.settle(ms);
    }

    public static Activity current() {
        return LaunchApp.current;
    }

    /**
     * Taps the first shown view with that text (or the clickable view holding it) on the screen or
     * in root, as a user taps what they read.
     */
    public static void tapText(String text) {
        tapText(LaunchApp.current.getWindow().getDecorView(), text);
    }

    public static void tapText(View root, String text) {
        View view = find(root, text);
        for (int i = 0; i < 100 && view == null; i++) {
            advance(100);
            LaunchApp.settle(50);
            view = find(root, text);
        }
        if (view == null) {
            throw new IllegalArgumentException("no \"" + text + "\" on " + LaunchApp.current.getClass().getSimpleName());
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        LaunchApp.settle(1000);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
