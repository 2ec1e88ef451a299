package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.activity.ShortVideoActivity;
import com.albetix.phone.ui.comment.dialog.CommentDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * One short video opened as a message opens it (ShortVideoActivity), against the backend
 * stand-in: watching, liking, following, comments and the pay gate.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        user = WalletRechargeTest.loginGuest();
    }

    @After
    public void tearDown() {
        LaunchApp.backend.stop();
    }

    private static void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class);
        intent.putExtra("id", id);
        WalletRechargeTest.open(ShortVideoActivity.class, intent);
    }

    private static String text(String id) {
        return ((TextView) LaunchApp.view(id)).getText().toString();
    }

    @Test
    public void aVideoPlaysWithItsAuthorAndTopicsAndCanBeLikedAndTheAuthorFollowed() {
        open("4006");
        assertEquals("@Luna", text("tvVideoName"));
        assertEquals("Rainy day moves #Funny", text("tvVideoDesc"));
        assertEquals("8", text("tvFavorite"));

        LaunchApp.step("tap:ivFavorite");
        assertEquals("9", text("tvFavorite"));
        assertEquals("9", LaunchApp.backend.find("videos", "id", "4006").getString("likes_count"));

        LaunchApp.step("tap:ivFollow");
        JSONObject follow = LaunchApp.backend.list("follows").getJSONObject(0);
        assertEquals(user.getString("id"), follow.getString("uid"));
        assertEquals("20001", follow.getString("touid"));
    }

    @Test
    public void commentsListPostAndReplyButAnEmptyOneIsNotSent() {
        open("4006");
        LaunchApp.step("tap:ivMsg");
        CommentDialog dialog = (CommentDialog) ((FragmentActivity) LaunchApp.current).getSupportFragmentManager().findFragmentByTag("CommentDialog");
        View root = dialog.requireView();
        RecyclerView list = root.findViewById(R.id.rvComments);
        // c1 with its reply c2 behind the expand row.
        assertEquals(2, list.getAdapter().getItemCount());

        root.findViewById(R.id.btnSend).performClick();
        LaunchApp.settle(500);
        assertEquals("Write something first", ShadowToast.getTextOfLatestToast());
        assertEquals(2, LaunchApp.backend.list("comments").size());

        ((EditText) root.findViewById(R.id.etInput)).setText("Nice rain");
        root.findViewById(R.id.btnSend).performClick();
        LaunchApp.settle(1000);
        assertEquals(3, LaunchApp.backend.list("comments").size());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("3 comments", ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aPaidVideoStaysLockedWithoutCoins() {
        open("4008");
        assertEquals(View.VISIBLE, LaunchApp.view("loPayRemind").getVisibility());

        LaunchApp.step("tap:loPayRemind");
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.btnCoin).performClick();
        LaunchApp.settle(1000);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertTrue(LaunchApp.backend.list("video_buys").isEmpty());
        assertEquals(View.VISIBLE, LaunchApp.view("loPayRemind").getVisibility());
    }
}
