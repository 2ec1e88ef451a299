/*
 * Drives the my-creations screen end to end with Robolectric against a locally started backend.
 * setUp clears any stored login, signs in with the demo account, switches to the me tab and taps
 * into the creations screen, so every test starts on that screen as the seed's creator. Tests read
 * or click its views and then check what it shows or what activity it starts. The backend's state
 * object is reachable from the test, so a test can add videos or set income before acting and look
 * records up afterwards. tearDown closes the screens before stopping the backend.
 */
package com.albetix.phone.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.LaunchApp;
import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.MyCreateActivity;
import com.albetix.phone.activity.MyCreateVideoPreViewActivity;
import com.albetix.phone.custom.TabButtonV2;
import com.albetix.phone.ui.post.PostVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My creations from the me tab, logged in as the seed's demo creator: the videos by review status, income,
 * rules, report, upload, preview (swiping and paging), manage (delete) and withdrawing the income.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCreateTest {
    /**
     * Main screen reached after login; setUp only uses its tab group to find the me tab.
     */
    private MainActivity mMain;
    /**
     * The creations screen that setUp lands on; the helpers below read its indicator and pager.
     */
    private MyCreateActivity create;

    @Before
    public void setUp() throws Exception {
        LaunchApp.startBackend();
        // Clearing the stored login makes launch show the login screen, so no session carries over
        // from an earlier test.
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.launch();
        // Step strings name an action and a view id; "type:" carries the text after the "=", and
        // these four steps log in with the demo username and password.
        LaunchApp.step("tap:tv_login_register_username");
        LaunchApp.step("type:et_phone=demo");
        LaunchApp.step("type:et_verify_code=demo123");
        LaunchApp.step("tap:iv_login");
        // waitFor returns the current activity once the condition holds, which is why the cast to
        // MainActivity is valid here.
        mMain = (MainActivity) LaunchApp.waitFor(() -> LaunchApp.current instanceof MainActivity);
        // My creations opens from the me tab.
        for (int i = 0; i < mMain.mTabButtonGroup.getChildCount(); i++) {
            TabButtonV2 tab = (TabButtonV2) mMain.mTabButtonGroup.getChildAt(i);
            // The loop does not stop at the first match; it clicks every tab whose title is the
            // English text "Me".
            if ("Me".equals(tab.getTitle())) {
                tab.performClick();
            }
        }
        LaunchApp.step("tap:btn_my_create");
        // settle runs the app for 500 ms and returns the screen then on top, which the cast
        // expects to be the creations screen.
        create = (MyCreateActivity) LaunchApp.settle(500);
    }

    @After
    public void tearDown() {
        LaunchApp.closeAll();
        LaunchApp.backend.stop();
    }

    /**
     * Reads from LaunchApp.current rather than the creations screen, so after a step opens another
     * screen (the report) it reads that screen's views.
     */
    private String text(int id) {
        return ((TextView) LaunchApp.current.findViewById(id)).getText().toString();
    }

    /**
     * Indicator children are the tab titles in order: 0 published, 1 under review, 2 rejected,
     * each ending with its count.
     */
    private String title(int index) {
        return ((TextView) ((ViewGroup) create.findViewById(R.id.indicator)).getChildAt(index)).getText().toString();
    }

    private RecyclerView published() {
        // The pager's first child is the published page, whose rvList holds the published videos.
        return (RecyclerView) ((ViewGroup) create.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.rvList);
    }

    /**
     * Robolectric records started activities on the application shadow; the call takes the next
     * one off that queue and gives null when the click started nothing.
     */
    private Intent tapAndGetStarted(int id) {
        create.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void myCreationsShowTheVideosByReviewStatus() {
        // The seed gives the creator 3 published, 1 under review and 1 rejected video and no
        // income.
        assertEquals("Published 3", title(0));
        assertEquals("Under review 1", title(1));
        assertEquals("Rejected 1", title(2));
        assertEquals("$0", text(R.id.tvIncome));
        assertEquals(3, published().getAdapter().getItemCount());

        // Clicking the second row opens the preview at position 1 with type "myself" and type_data
        // "1", the extras it needs to load the same list.
        published().getChildAt(1).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyCreateVideoPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("myself", preview.getStringExtra("type"));
        assertEquals("1", preview.getStringExtra("type_data"));
        assertEquals(1, preview.getIntExtra("position", -1));

        Intent upload = tapAndGetStarted(R.id.tvUpload);
        assertEquals(PostVideoActivity.class.getName(), upload.getComponent().getClassName());
        assertTrue(upload.getBooleanExtra("isFromMyCreatePage", false));

        // The rules open as a fragment tagged PostRulesDialog on the creations screen's fragment
        // manager.
        LaunchApp.step("tap:tvRule");
        assertNotNull(create.getSupportFragmentManager().findFragmentByTag("PostRulesDialog"));

        // The report opens over the creations screen; its view count is shown shortened as "1.3k".
        LaunchApp.step("tap:tvReport");
        assertEquals("Published videos: 3", text(R.id.tvVideos));
        assertEquals("Views: 1.3k", text(R.id.tvViews));
        assertEquals("Likes: 45", text(R.id.tvLikes));
    }

    @Test
    public void theRulesSheetIsMadeAnewWithItsScreen() {
        LaunchApp.step("tap:tvRule");
        // turning the phone recreates the screen and the sheet on it
        FragmentActivity recreated = (FragmentActivity) LaunchApp.recreateTop();
        // recreateTop returns the new activity instance, and the fragment manager has restored the
        // sheet under the same tag.
        assertNotNull(recreated.getSupportFragmentManager().findFragmentByTag("PostRulesDialog"));
    }

    @Test
    public void thePreviewSwipesThroughTheListAndLoadsItsNextPage() {
        // Ten more published videos: the second page holds the last three.
        JSONArray videos = LaunchApp.backend.state.getJSONArray("videos");
        for (int i = 0; i < 10; i++) {
            // Each copy of the first video gets id "4900" to "4909" and title "Clip 0" to "Clip
            // 9"; cloning first means fluentPut changes the copy and not the first video.
            videos.add(((JSONObject) videos.getJSONObject(0).clone()).fluentPut("id", "490" + i).fluentPut("title", "Clip " + i));
        }
        published().getChildAt(1).performClick();
        MyCreateVideoPreViewActivity preview = (MyCreateVideoPreViewActivity) LaunchApp.settle(1000);
        // The preview opens on the clicked video, whose seed title is "Street food tour".
        assertEquals("Street food tour", ((TextView) preview.findViewById(R.id.trRoot).findViewById(R.id.tvVideoName)).getText().toString());
        RecyclerView pager = preview.findViewById(R.id.recyclerView);
        // It starts with the three videos the list already had.
        assertEquals(3, pager.getAdapter().getItemCount());

        // Scrolling to the last item makes the preview ask for the next page; the wait ends when
        // three more arrive.
        pager.scrollToPosition(2);
        LaunchApp.waitFor(() -> pager.getAdapter().getItemCount() == 6);
        assertEquals(6, pager.getAdapter().getItemCount());
        // Index 3 is the first video of the new page, so the page was appended after the three: 3
        // + 3 = 6, Clip 7 to Clip 9.
        assertEquals("Clip 7", preview.mRoomScrollAdapter.mList.get(3).getTitle());
        // The list that opened the preview gets the page too.
        assertEquals(6, published().getAdapter().getItemCount());
    }

    @Test
    public void inManageModeATapDeletesTheVideoOnceConfirmed() {
        // Manage mode turns the manage button's label into the cancel text.
        LaunchApp.step("tap:tvManage");
        assertEquals(create.getString(R.string.publictool_cancel), text(R.id.tvManage));
        // In manage mode a tap on a row asks for confirmation in an AlertDialog instead of opening
        // the preview.
        published().getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LaunchApp.waitFor(() -> published().getAdapter().getItemCount() == 2);
        // The first row is video 4001; after the confirmed delete the backend no longer finds it
        // and the published count drops from 3 to 2.
        assertNull(LaunchApp.backend.find("videos", "id", "4001"));
        assertEquals(2, published().getAdapter().getItemCount());
        assertEquals("Published 2", title(0));
    }

    @Test
    public void withdrawingMovesTheIncomeIntoTheBalanceAndNeedsIncome() {
        // Opens the withdraw screen; a withdraw with zero income only shows a toast.
        LaunchApp.step("tap:tvMoneyWithDraw");
        LaunchApp.step("tap:tvWithdraw");
        assertEquals("There is no income to withdraw", ShadowToast.getTextOfLatestToast());
        // Income comes from buyers' purchases: only a test may give it.
        LaunchApp.backend.find("users", "id", "10000").put("creator_income", "12.5");
        // With 12.5 of income the withdraw empties the income to $0 and the balance, which started
        // at zero, becomes $12.5.
        LaunchApp.step("tap:tvWithdraw");
        assertEquals("The income is now in your balance", ShadowToast.getTextOfLatestToast());
        assertEquals("$0", text(R.id.tvIncome));
        assertEquals("Balance: $12.5", text(R.id.tvBalance));
    }
}
