/*
 * Robolectric tests drive the pattern lock screen with synthetic touches, the settings adapter's
 * lock switch and activity lifecycle steps, then check the message text, the stored pattern
 * string, the login state and the next activity started. The state they share lives in singletons
 * (AppConfig, SpUtil, MyApplicationAssistant, AppGestureLockManager, LaunchApp.current), so most
 * tests seed the user id and the stored pattern before opening a screen. The helpers draw and
 * touch turn grid cell indices into touch coordinates on the PatternLockerView. nextStarted reads
 * the shadow application's queue of started activities. tearDown calls LaunchApp.closeAll after
 * each test, failed ones included.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.activity.LanguageActivity;
import com.albetix.phone.activity.LoginActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.PatternLockActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.adapter.SettingAdapter;
import com.albetix.phone.bean.SettingBean;
import com.albetix.phone.custom.TabButtonV2;
import com.albetix.phone.utils.PatternHelper;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.view.PatternLockerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gesture lock: switching it on in the settings list sets a password drawn on the lock
 * screen, the lock checks it (five tries) and updates it; MyApplicationAssistant's
 * foreground/background rules: the lock asks for the password when the app comes back from the
 * background, not on its first start, and not while disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    @After
    public void tearDown() {
        LaunchApp.closeAll();
    }

    /**
     * Returns the class name of the next activity started since the last read, or null when none
     * was started.
     */
    private String nextStarted() {
        // getNextStartedActivity takes the intent off the shadow queue, so each call moves on by
        // one and a repeated call does not see the same intent again.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The fully qualified name is returned so callers can compare it with Class.getName().
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Pause then stop sends the only activity to the background; restart then resume brings it
     * back, the path on which the lock is expected to appear.
     */
    private void toBackgroundAndBack(ActivityController<WebViewActivity> controller) {
        // restart() starts the activity too
        controller.pause().stop().restart().resume();
    }

    @Test
    public void lockShowsOnReturnFromBackgroundOnly() {
        // The user id 7 matches the digit at the end of the lock flag key on the next line.
        AppConfig.getInstance().setUserInfo("{\"id\":\"7\"}");
        SpUtil.getInstance().setBooleanValue("setLock7", true);
        // The stored pattern is the list's text form: top row 0, 1, 2, then the middle-right cell
        // 5.
        SpUtil.getInstance().setStringValue(PatternHelper.GESTURE_PWD_KEY, "[0, 1, 2, 5]");
        MyApplicationAssistant assistant = MyApplicationAssistant.getInstance();
        // The assistant is a singleton kept across tests in the same JVM, so its background flag
        // is reset before counting.
        assistant.setBackground(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "about:blank");
        // setup() creates, starts and resumes the activity, which is the app's first start.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        assertNull(nextStarted());
        // Until the main screen is up, coming back doesn't count.
        toBackgroundAndBack(controller);
        // Here firstEnterAPP is still set, so the return does not start the lock screen.
        assertNull(nextStarted());
        // The main screen clears firstEnterAPP once it is shown.
        assistant.firstEnterAPP = false;
        toBackgroundAndBack(controller);
        assertEquals(PatternLockActivity.class.getName(), nextStarted());
        AppConfig.getInstance().setDisableLock(true);
        toBackgroundAndBack(controller);
        // With the lock disabled, no lock screen is started on either return.
        assertNull(nextStarted());
        toBackgroundAndBack(controller);
        assertNull(nextStarted());
        // The returns while disabled still counted, so the next one asks again.
        AppConfig.getInstance().setDisableLock(false);
        toBackgroundAndBack(controller);
        assertEquals(PatternLockActivity.class.getName(), nextStarted());
    }

    private PatternLockActivity openLock(Intent intent) {
        // The activity is stored as LaunchApp.current so that LaunchApp helpers and tearDown work
        // on it.
        LaunchApp.current = Robolectric.buildActivity(PatternLockActivity.class, intent).setup().get();
        return (PatternLockActivity) LaunchApp.current;
    }

    /**
     * Draws through the given cells of the 3x3 grid (row by row from 0) and lets the trace clear.
     */
    private String draw(Activity lock, Integer... cells) {
        PatternLockerView view = lock.findViewById(R.id.pattern_locker);
        // The loop runs once more than there are cells: the first event is DOWN, the last is UP
        // and the others are MOVE. For cells 0, 1, 2, 5 the events are DOWN 0, MOVE 1, MOVE 2,
        // MOVE 5, UP 5.
        for (int i = 0; i <= cells.length; i++) {
            // Math.min keeps the extra final step on the last cell, so UP lands where the drawing
            // ended; with no cells the index would be -1 and this throws.
            int cell = cells[Math.min(i, cells.length - 1)];
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, cell);
        }
        // A second of main-looper time is run so any delayed clearing of the trace happens before
        // the message is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) lock.findViewById(R.id.tv_message)).getText().toString();
    }

    /** Touches the cell of the 3x3 grid (row by row from 0) with the action. */
    private static void touch(PatternLockerView view, int action, int cell) {
        // Columns sit at 1/4, 2/4 and 3/4 of the width. Rows use the same step taken from the
        // width. Cell 5 gives column 2 and row 1, so x = 3 * step and y = 2 * step.
        float step = view.getWidth() / 4f;
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, step * (1 + cell % 3), step * (1 + cell / 3), 0));
    }

    @Test
    public void aPatternBegunRightAfterTheOwnersResetIsKeptWhole() {
        AppConfig.getInstance().setLoginInfo("7", "t", true);
        AppConfig.getInstance().setUserInfo("{\"id\":\"7\"}");
        SpUtil.getInstance().setStringValue(PatternHelper.GESTURE_PWD_KEY, "[0, 1, 2, 5]");
        PatternLockActivity lock = openLock(new Intent(RuntimeEnvironment.getApplication(), PatternLockActivity.class));
        PatternLockerView view = lock.findViewById(R.id.pattern_locker);
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_MOVE, 1);
        touch(view, MotionEvent.ACTION_MOVE, 2);
        // The first drawing ends on cell 4, which differs from the stored 0, 1, 2, 5.
        touch(view, MotionEvent.ACTION_UP, 4);
        view.clearHitState();
        // Together, the 500 ms here and the 600 ms pause below pass the one second that draw
        // idles. Anything timed by the first, wrong drawing therefore falls due while the second
        // drawing is still in progress, and the final assertion needs all four cells to survive
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_MOVE, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(view, MotionEvent.ACTION_MOVE, 2);
        touch(view, MotionEvent.ACTION_MOVE, 5);
        touch(view, MotionEvent.ACTION_UP, 5);
        assertEquals(string(R.string.activity_patternsettings_unlocksuccess), ((TextView) lock.findViewById(R.id.tv_message)).getText().toString());
    }

    private String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    @Test
    public void switchingTheLockOnSetsAPasswordDrawnTwiceAndSwitchingOffRemovesIt() {
        AppConfig.getInstance().setUserInfo("{\"id\":\"7\"}");
        Activity host = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        SettingBean lock = new SettingBean();
        lock.setId(2113);
        SettingBean change = new SettingBean();
        change.setId(2114);
        List<SettingBean> rows = new ArrayList<>(Arrays.asList(lock, change));
        SettingAdapter adapter = new SettingAdapter(host, rows, null, null);
        // The change row is registered as the update row, and it is the row removed when the
        // switch goes off (see the final assertion).
        adapter.setLockUpdateBean(change);
        // What the settings screen does with the switch: ask for a password.
        adapter.setOnItemClickListener((bean, position) -> PatternLockActivity.startSetting(host));
        // A bare FrameLayout is used as the parent, and the view type is the one row 0 reports.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        Switch toggle = holder.itemView.findViewById(R.id.switchButton);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The host becomes current so that waitFor can see the lock screen the click starts from
        // it.
        LaunchApp.current = host;
        Activity lockScreen = LaunchApp.waitFor(() -> LaunchApp.current instanceof PatternLockActivity);
        assertTrue(lockScreen instanceof PatternLockActivity);
        // Three cells are under the minimum, so the message names 4 points and the drawing is not
        // kept.
        assertEquals(string(R.string.activity_patternsettings_minpoint, 4), draw(lockScreen, 0, 1, 2));
        // The first valid drawing asks for a second one.
        assertEquals(string(R.string.activity_patternsettings_pattern2), draw(lockScreen, 0, 1, 2, 5));
        // A second drawing that does not match gives the mismatch message and the screen stays
        // open.
        assertEquals(string(R.string.activity_patternsettings_pattern3), draw(lockScreen, 0, 1, 2, 4));
        // The next pair is drawn again: this first drawing must not finish the screen, and the
        // matching second one does.
        draw(lockScreen, 0, 1, 2, 5);
        assertFalse(lockScreen.isFinishing());
        assertEquals(string(R.string.activity_patternsettings_success), draw(lockScreen, 0, 1, 2, 5));
        assertTrue(lockScreen.isFinishing());
        assertEquals("[0, 1, 2, 5]", SpUtil.getInstance().getStringValue(PatternHelper.GESTURE_PWD_KEY));
        assertTrue(AppGestureLockManager.INSTANCE.needShowLockView());
        // Rebinding reads the new lock state into the switch.
        adapter.onBindViewHolder(holder, 0);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(AppGestureLockManager.INSTANCE.needShowLockView());
        // Switching off removed the password row, leaving only the switch row.
        assertEquals(Arrays.asList(lock), rows);
    }

    @Test
    public void aLockSwitchedOnInTheMeTabAsksForThePatternWhenTheAppComesBack() throws Exception {
        LaunchApp.startBackend();
        // Login info is cleared so the app starts at the login screen, where the guest button is
        // tapped.
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        // A new process counts its screens from 0; earlier tests in this JVM counted theirs.
        MyApplicationAssistant.getInstance().setBackground(false);
        LaunchApp.launch();
        MainActivity main = (MainActivity) LaunchApp.step("tap:tv_login_guest");
        for (int i = 0; i < main.mTabButtonGroup.getChildCount(); i++) {
            // Every child whose title is Me is clicked.
            if ("Me".equals(((TabButtonV2) main.mTabButtonGroup.getChildAt(i)).getTitle())) {
                main.mTabButtonGroup.getChildAt(i).performClick();
            }
        }
        LaunchApp.waitFor(() -> main.findViewById(R.id.switchButton) != null);
        Activity setting = LaunchApp.step("tap:switchButton");
        draw(setting, 0, 1, 2, 5);
        assertEquals(string(R.string.activity_patternsettings_success), draw(setting, 0, 1, 2, 5));
        // Setting the pattern returns to the main screen.
        assertTrue(LaunchApp.settle(100) instanceof MainActivity);

        Activity lock = LaunchApp.step("background");
        assertTrue(lock instanceof PatternLockActivity);
        // Before anything is drawn, the lock shows its title prompt.
        assertEquals(string(R.string.activity_patternsettings_title), ((TextView) lock.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(string(R.string.activity_patternsettings_unlocksuccess), draw(lock, 0, 1, 2, 5));
        assertTrue(LaunchApp.settle(100) instanceof MainActivity);
        LaunchApp.backend.stop();
    }

    @Test
    public void theRightPasswordUnlocksAndFiveWrongOnesLogOut() {
        AppConfig.getInstance().setLoginInfo("7", "t", true);
        AppConfig.getInstance().setUserInfo("{\"id\":\"7\"}");
        SpUtil.getInstance().setStringValue(PatternHelper.GESTURE_PWD_KEY, "[0, 1, 2, 5]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatternLockActivity.class);
        PatternLockActivity lock = openLock(intent);
        // Back does not dismiss the lock screen.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        assertEquals(string(R.string.activity_patternsettings_unlocksuccess), draw(lock, 0, 1, 2, 5));
        assertTrue(lock.isFinishing());
        // A correct unlock keeps the user logged in.
        assertEquals("7", AppConfig.getInstance().getUid());

        lock = openLock(intent);
        // Too short a drawing is no try.
        draw(lock, 0, 1);
        // Each of four wrong tries shows the tries left, from 4 down to 1; together with the try
        // after the loop, five wrong drawings end the session.
        for (int left = 4; left > 0; left--) {
            assertEquals(string(R.string.activity_patternsettings_wrong, left), draw(lock, 0, 1, 2, 4));
        }
        assertFalse(lock.isFinishing());
        draw(lock, 0, 1, 2, 4);
        assertTrue(lock.isFinishing());
        // The fifth wrong try logs out: the uid and the stored pattern become empty, and the login
        // screen is started.
        assertEquals("", AppConfig.getInstance().getUid());
        assertEquals("", SpUtil.getInstance().getStringValue(PatternHelper.GESTURE_PWD_KEY));
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void updatingAsksForTheCurrentPasswordFirst() {
        AppConfig.getInstance().setUserInfo("{\"id\":\"7\"}");
        SpUtil.getInstance().setStringValue(PatternHelper.GESTURE_PWD_KEY, "[0, 1, 2, 5]");
        // What the settings screen does with the row that changes the password.
        PatternLockActivity.startUpdating(Robolectric.buildActivity(LanguageActivity.class).setup().get());
        // The lock is opened with the exact intent startUpdating sent, so its extras select update
        // mode.
        PatternLockActivity lock = openLock(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A wrong current pattern is rejected with the password error.
        assertEquals(string(R.string.live_password_error), draw(lock, 6, 7, 8, 5));
        // The correct current pattern leads to the prompt for a new one.
        assertEquals(string(R.string.activity_patternsettings_pattern), draw(lock, 0, 1, 2, 5));
        // The new pattern is drawn twice, which confirms it and finishes the screen.
        draw(lock, 6, 7, 8, 5);
        draw(lock, 6, 7, 8, 5);
        assertTrue(lock.isFinishing());
        assertEquals("[6, 7, 8, 5]", SpUtil.getInstance().getStringValue(PatternHelper.GESTURE_PWD_KEY));
    }
}
