package com.albetix.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.albetix.phone.activity.MainActivity;
import com.lzy.okgo.OkGo;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.Dispatcher;

/**
 * The start command (README): boots the app in Robolectric as Android would, with the backend
 * stand-in running, follows the screens it opens, then does the steps given in the property
 * "steps" ("tap:id;type:id=text;back;background;wait:ms"), prints the visible screen and writes
 * target/launch.png. Tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    public static Backend backend;
    public static Activity current;
    // The screens opened, bottom first, as Android's back stack.
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Starts the backend stand-in (port from "backend.port", any free one by default) and points
     * the app's host setting at it.
     */
    public static Backend startBackend() throws Exception {
        backend = new Backend();
        int port = backend.start(Integer.getInteger("backend.port", 0));
        System.setProperty("albetix.hosts", "http://127.0.0.1:" + port);
        return backend;
    }

    /**
     * Starts the manifest's launcher activity and follows the screens it opens.
     */
    public static Activity launch() {
        // Animators end at their first frame: the host's clock moves with each frame, so an
        // endless run of them (the main screen shakes its floating buttons every 2 s) would
        // never let the looper idle.
        org.robolectric.util.ReflectionHelpers.callStaticMethod(android.animation.ValueAnimator.class, "setDurationScale",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(float.class, 0f));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent);
        return settle(3000);
    }

    /**
     * Opens the activity that the intent names or that the manifest maps it to (a link such as
     * nav://task); the one it covers is paused, and stopped once the new one is shown.
     */
    private static void open(Intent intent) {
        // Screens an earlier test left belong to another application: they are dropped.
        if (!stack.isEmpty() && stack.get(0).get().getApplication() != RuntimeEnvironment.getApplication()) {
            stack.clear();
        }
        try {
            String name = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName();
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) {
                below.pause();
            }
            stack.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
            if (below != null) {
                below.stop();
            }
            shadowOf(Looper.getMainLooper()).idle();
            current = stack.get(stack.size() - 1).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Destroys the screens still open, top first.
     */
    public static void closeAll() {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).close();
        }
    }

    /**
     * Runs the main looper for at least ms, opening each activity that gets started, destroying
     * each one that finishes and going back to the previous one when the top one finishes;
     * returns the top activity.
     */
    public static Activity settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // A request still running at the end (a slow machine) is waited for, up to 10 s more.
        while (System.currentTimeMillis() < end || (requesting() && System.currentTimeMillis() < end + 10000)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()) != null) {
                open(next);
                end = Math.max(end, System.currentTimeMillis() + 500);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    if (i > 0 && i == stack.size()) {
                        gone.pause();
                        stack.get(i - 1).restart().resume();
                        current = stack.get(i - 1).get();
                    }
                    gone.close();
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /**
     * Runs the main looper (as settle) until done says so, up to 30 s; returns the top activity.
     */
    public static Activity waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            settle(100);
        }
        return current;
    }

    /**
     * Recreates the top screen, as turning the phone does, and returns the new activity before the
     * app settles (AbsActivity then finishes a restored screen).
     */
    public static Activity recreateTop() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.recreate();
        return top.get();
    }

    private static boolean requesting() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
    }

    public static View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View view = current.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
        }
        return view;
    }

    /**
     * One step: "tap:id", "type:id=text", "back", "background" (home, then back to the app) or
     * "wait:ms".
     */
    public static Activity step(String step) {
        if (step.startsWith("tap:")) {
            view(step.substring(4)).performClick();
        } else if (step.startsWith("type:")) {
            String[] idText = step.substring(5).split("=", 2);
            ((EditText) view(idText[0])).setText(idText[1]);
        } else if (step.equals("back")) {
            current.onBackPressed();
        } else if (step.equals("background")) {
            stack.get(stack.size() - 1).pause().stop().restart().resume();
        } else if (step.startsWith("wait:")) {
            // While the user waits, the app's clock moves on: its delayed work falls due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(step.substring(5))));
            return settle(Long.parseLong(step.substring(5)));
        }
        settle(1000);
        // The guest login opens the main screen after its requests and the wait dialog's delays,
        // near a second on a fast machine: it is waited for, up to 30 s.
        return waitFor(() -> !step.equals("tap:tv_login_guest") || current instanceof MainActivity);
    }

    /**
     * The visible views' texts, one line per view: class, id and text.
     */
    static String screenText(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            sb.append(" \"").append(tv.getText()).append('"');
            if (tv.getText().length() == 0 && tv.getHint() != null) {
                sb.append(" hint \"").append(tv.getHint()).append('"');
            }
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(screenText(group.getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }

    @Test
    public void start() throws Exception {
        startBackend();
        launch();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
            }
        }
        View root = current.getWindow().getDecorView();
        System.out.println("Screen: " + current.getClass().getName());
        System.out.print(screenText(root, ""));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        String file = System.getProperty("shot", "target/launch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }
}
