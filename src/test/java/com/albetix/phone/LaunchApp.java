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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.albetix.phone.activity.MainActivity;
import com.lzy.okgo.OkGo;

import java.io.FileOutputStream;

import backend.Backend;
import okhttp3.Dispatcher;

/**
 * The start command (README): boots the app in Robolectric as Android would, with the backend
 * stand-in running, follows the screens it opens, then does the steps given in the property
 * "steps" ("tap:id;type:id=text;back;wait:ms"), prints the visible screen and writes
 * target/launch.png. Tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    public static Backend backend;
    public static Activity current;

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

    private static void open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for at least ms, opening each activity that gets started and going back
     * to the previous one when the top one finishes; returns the top activity.
     */
    public static Activity settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // A request still running at the end (a slow machine) is waited for, up to 10 s more.
        while (System.currentTimeMillis() < end || (requesting() && System.currentTimeMillis() < end + 10000)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                end = Math.max(end, System.currentTimeMillis() + 500);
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
     * One step: "tap:id", "type:id=text", "back" or "wait:ms".
     */
    public static Activity step(String step) {
        if (step.startsWith("tap:")) {
            view(step.substring(4)).performClick();
        } else if (step.startsWith("type:")) {
            String[] idText = step.substring(5).split("=", 2);
            ((EditText) view(idText[0])).setText(idText[1]);
        } else if (step.equals("back")) {
            current.onBackPressed();
        } else if (step.startsWith("wait:")) {
            return settle(Long.parseLong(step.substring(5)));
        }
        settle(1000);
        // The guest login opens the main screen after its requests and the wait dialog's delays,
        // near a second on a fast machine: it is waited for, up to 30 s.
        for (int i = 0; i < 300 && step.equals("tap:tv_login_guest") && !(current instanceof MainActivity); i++) {
            settle(100);
        }
        return current;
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
