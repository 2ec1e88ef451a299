package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.albetix.phone.activity.PatternLockActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.utils.PatternHelper;
import com.albetix.phone.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * MyApplicationAssistant's foreground/background rules: the gesture lock asks for the password
 * when the app comes back from the background, not on its first start, and not while disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    private String nextStarted() {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void toBackgroundAndBack(ActivityController<WebViewActivity> controller) {
        // restart() starts the activity too
        controller.pause().stop().restart().resume();
    }

    @Test
    public void lockShowsOnReturnFromBackgroundOnly() {
        AppConfig.getInstance().setUserInfo("{\"id\":\"7\"}");
        SpUtil.getInstance().setBooleanValue("setLock7", true);
        SpUtil.getInstance().setStringValue(PatternHelper.GESTURE_PWD_KEY, "[0, 1, 2, 5]");
        MyApplicationAssistant assistant = MyApplicationAssistant.getInstance();
        assistant.setBackground(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "about:blank");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        assertNull(nextStarted());
        // Until the main screen is up, coming back doesn't count.
        toBackgroundAndBack(controller);
        assertNull(nextStarted());
        // The main screen clears firstEnterAPP once it is shown.
        assistant.firstEnterAPP = false;
        toBackgroundAndBack(controller);
        assertEquals(PatternLockActivity.class.getName(), nextStarted());
        AppConfig.getInstance().setDisableLock(true);
        toBackgroundAndBack(controller);
        assertNull(nextStarted());
    }
}
