/*
 * Drives the language screen after a guest login: it checks that the list has one row per
 * configured language, that picking a row switches the default locale, the resources'
 * configuration and the server language code, and that the app lands back on MainActivity with the
 * user still loaded. It then checks that picking the marked language starts nothing. The language
 * screen is built directly rather than through LaunchApp's back stack, so openLanguages sets
 * LaunchApp.current by hand.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.activity.LanguageActivity;
import com.albetix.phone.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Switching the language: the rows of the configured languages, the reloads for the new one, and
 * the main screen restarted in it.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @After
    public void tearDown() {
        // The backend is a static field of LaunchApp, and each test starts its own.
        LaunchApp.backend.stop();
    }

    private RecyclerView openLanguages() {
        // The activity is not on LaunchApp's stack, so current is set here for LaunchApp.view to
        // search. settle(100) lets the adapter bind its rows.
        LaunchApp.current = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        LaunchApp.settle(100);
        return (RecyclerView) LaunchApp.view("recyclerView");
    }

    @Test
    public void pickingALanguageReloadsAndRestartsTheMainScreenInIt() throws Exception {
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.launch();
        assertTrue(LaunchApp.step("tap:tv_login_guest") instanceof MainActivity);
        RecyclerView rows = openLanguages();
        // There is one row per entry of AppConfig.languagesArray(). The getChildAt calls below
        // need rows 0 and 2 to be laid out.
        assertEquals(AppConfig.languagesArray().size(), rows.getAdapter().getItemCount());
        TextView first = rows.getChildAt(0).findViewById(R.id.name);
        assertEquals("简体中文", first.getText().toString());

        rows.getChildAt(0).performClick();
        // settle opens the activity started by the tap and returns the top one.
        Activity main = LaunchApp.settle(1000);
        assertTrue(main instanceof MainActivity);
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
        assertEquals("zh", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The server code takes another form than the Locale: "zh-cn" against "zh".
        assertEquals("zh-cn", AppConfig.currentLanguageServer);
        // The user bean survives the restart, so switching the language keeps the login.
        assertNotNull(AppConfig.getInstance().getUserBean());

        // The current language is marked, and picking it again changes nothing.
        rows = openLanguages();
        // Only the current language's row shows the check drawable.
        assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.imgright)).getDrawable());
        assertNull(((ImageView) rows.getChildAt(2).findViewById(R.id.imgright)).getDrawable());
        rows.getChildAt(0).performClick();
        // settle already took the earlier start intent, so null here means the second pick started
        // no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
