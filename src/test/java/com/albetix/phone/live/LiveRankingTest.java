/*
 * Opens the ranking screen and a room's day ranking and checks the lists against the backend's
 * data. find walks a view tree for the first TextView whose text equals the one given, and that is
 * how the period and list tabs are tapped. firstCoin reads the coin text of row 0 on one pager
 * page. Expected coins are passed through AppConfig.exchangeLocalMoney with true before they are
 * compared.
 */
package com.albetix.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.LiveTests;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LiveRankActivity;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rankings against the backend stand-in: the anchors' and fans' lists by period, and a room's
 * day ranking with its gift button.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRankingTest {

    @Before
    public void setUp() throws Exception {
        LiveTests.loginGuest();
    }

    @After
    public void tearDown() {
        LiveTests.backend().stop();
    }

    /**
     * Depth first: a view's own text is tested before its children, and children in index order;
     * null if nothing matches. For example, in a tab row holding Day and Week, searching Week
     * returns the second tab's TextView.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String firstCoin(ViewPager pager, int page) {
        // Reads row 0 of that page's recyclerView, so the page must already hold at least one row.
        RecyclerView list = pager.getChildAt(page).findViewById(R.id.recyclerView);
        return ((TextView) LiveTests.row(list, 0).findViewById(R.id.tv_coin)).getText().toString();
    }

    @Test
    public void theRankingsListEachPeriodForTheListShown() {
        LiveTests.open(LiveRankActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveRankActivity.class));
        ViewPager pager = (ViewPager) LiveTests.view("viewPager");
        // The first period's top earner shows 1200; after Week is tapped it shows 5400.
        assertEquals(AppConfig.getInstance().exchangeLocalMoney("1200", true), firstCoin(pager, 0));
        find(LiveTests.view("indicatorDate"), "Week").performClick();
        LiveTests.settle(1000);
        assertEquals(AppConfig.getInstance().exchangeLocalMoney("5400", true), firstCoin(pager, 0));
        // Switching the list to Fans reads page 1, whose top row shows 1200.
        find(LiveTests.view("indicator"), "Fans").performClick();
        LiveTests.settle(1000);
        assertEquals(AppConfig.getInstance().exchangeLocalMoney("1200", true), firstCoin(pager, 1));
    }

    @Test
    public void aPullWhileTheRankingCannotBeHadStopsSpinning() {
        LiveTests.open(LiveRankActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveRankActivity.class));
        ViewPager pager = (ViewPager) LiveTests.view("viewPager");
        // Every Home.profitList call now throws, so the pull below cannot load a ranking.
        LiveTests.backend().service("Home.profitList", r -> {
            throw new IllegalStateException("down");
        });
        SmoothRefreshLayout refresh = pager.getChildAt(0).findViewById(R.id.refreshLayout);
        // autoRefresh returns true once a refresh starts; after the failed load, isRefreshing must
        // be false again.
        assertTrue(refresh.autoRefresh(true, false));
        LiveTests.settle(1000);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aRoomsDayRankingPlacesItsAnchorAndOpensTheGifts() {
        // The room is passed as JSON in the liveBean extra, as the audience screen reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveAudienceActivity.class)
                .putExtra("liveBean", JSON.toJSONString(LiveTests.room("20002")));
        LiveTests.open(LiveAudienceActivity.class, intent);
        LiveTests.step("tap:btn_rank");
        Dialog rank = LiveTests.dialog("RankFragment");
        // Anchor 20002 is placed second, and the day list holds two rows.
        assertEquals("2", ((TextView) rank.findViewById(R.id.rank)).getText().toString());
        assertEquals(2, ((RecyclerView) rank.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // btn_gift in the ranking opens the gift dialog, which lists three gifts.
        rank.findViewById(R.id.btn_gift).performClick();
        LiveTests.settle(1000);
        assertEquals(3, ((RecyclerView) LiveTests.dialog("LiveGiftDialogFragment").findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
