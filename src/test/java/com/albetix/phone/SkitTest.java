/*
 * Robolectric tests of the skit tab's lists, run as a guest against a local backend. They cover
 * the Series tab's hot page (top picks, category tags and a category's skits), the newest page,
 * and SkitListActivity's favourites and history lists. setUp and tearDown follow the same order as
 * in SkitPlayTest. Lists are forced through measure and layout with laidOut so their view holders
 * exist before they are read.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.SkitListActivity;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.TabButtonV2;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The skit tab's lists (hot with categories, a category's skits, favourites, history) against the
 * backend stand-in, as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class SkitTest {

    @Before
    public void setUp() throws Exception {
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.launch();
        LaunchApp.step("tap:tv_login_guest");
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 720×4000 measure and layout gives the RecyclerView room to create its holders.
        // Without it, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** Taps the main screen's Series tab (nav://shortSkit) and gives the pager of its lists. */
    private static MyViewPager seriesTab() {
        MainActivity main = (MainActivity) LaunchApp.current;
        // Clicks every tab titled "Series". If no tab matches, nothing is clicked, and the lookups
        // below read whatever page is current.
        for (int i = 0; i < main.mTabButtonGroup.getChildCount(); i++) {
            TabButtonV2 tab = (TabButtonV2) main.mTabButtonGroup.getChildAt(i);
            if ("Series".equals(tab.getTitle())) {
                tab.performClick();
            }
        }
        LaunchApp.settle(1500);
        ViewPager pages = main.findViewById(R.id.viewPager);
        // the page the main pager shows
        View shown = (View) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        // That page holds its own pager of lists, found under the same viewPager id.
        return shown.findViewById(R.id.viewPager);
    }

    @Test
    public void hotTabShowsTopPicksAndFiltersByCategory() {
        MyViewPager pager = seriesTab();
        View hot = pager.getChildAt(0);
        // the top picks row, then the first category's skits
        RecyclerView top = laidOut(hot.findViewById(R.id.rvList));
        // The top picks row holds one skit, the first category lists three, and there are two
        // category tags.
        assertEquals(1, top.getAdapter().getItemCount());
        RecyclerView skits = laidOut(hot.findViewById(R.id.rvList2));
        assertEquals(3, skits.getAdapter().getItemCount());
        RecyclerView tags = laidOut(hot.findViewById(R.id.rvListTag));
        assertEquals(2, tags.getAdapter().getItemCount());

        // Tapping the second tag filters the grid to that category.
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        LaunchApp.settle(1000);
        // The list is laid out again so holders exist for the new data.
        laidOut(skits);
        assertEquals(2, skits.getAdapter().getItemCount());
        assertEquals("Return of the Heir", ((TextView) skits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());

        // the newest tab lists every skit, latest first
        RecyclerView newest = laidOut(pager.getChildAt(1).findViewById(R.id.rvList));
        assertEquals(5, newest.getAdapter().getItemCount());
    }

    private static BaseQuickAdapter<VideoBean, ?> openList(String title, int type) {
        // The type argument selects the list: the tests use 3 for favourites and 0 for history.
        SkitListActivity.start(LaunchApp.current, title, type, "");
        assertTrue(LaunchApp.settle(1500) instanceof SkitListActivity);
        // The cast is unchecked; the list's adapter is taken to hold VideoBean items.
        return (BaseQuickAdapter<VideoBean, ?>) ((RecyclerView) LaunchApp.view("recyclerView")).getAdapter();
    }

    @Test
    public void favouritesAndHistoryListTheUsersSkits() {
        BaseQuickAdapter<VideoBean, ?> empty = openList("Favourites", 3);
        assertEquals(0, empty.getData().size());
        assertEquals(View.VISIBLE, LaunchApp.view("tvEmpty").getVisibility());

        // Both callbacks are empty; the settle below lets these requests finish before the lists
        // are reopened.
        HttpUtil.toggleFavoriteSkit("s2", 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
        HttpUtil.updateWatchingProcess("s4-3", "3|20|60", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
        LaunchApp.settle(1000);
        // Opening the list again starts a new activity, which loads the favourite just added.
        BaseQuickAdapter<VideoBean, ?> favourites = openList("Favourites", 3);
        assertEquals(1, favourites.getData().size());
        // Favouriting skit s2 lists it by its title, "The CEO's Secret".
        assertEquals("The CEO's Secret", favourites.getItem(0).getTitle());
        assertEquals("Favourites", ((TextView) LaunchApp.view("titleView")).getText().toString());

        // The history list holds the episode whose progress was sent, with current_episodes "3".
        BaseQuickAdapter<VideoBean, ?> history = openList("Watch history", 0);
        assertEquals(1, history.getData().size());
        assertEquals("s4-3", history.getItem(0).getId());
        assertEquals("3", history.getItem(0).getCurrent_episodes());
    }
}
