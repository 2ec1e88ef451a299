/*
 * Exercises the post-video screen with Robolectric against a locally started backend. setUp logs
 * in as a guest and opens the screen directly with the my-create flag; the tests fill its fields
 * through taps, dialogs and answered pickers, then check toasts and the stored record. A picker is
 * answered by taking the intent the screen started for a result and handing back a Uri of a file
 * written to the cache dir. The price helper opens the price dialog, picks a preset or types a
 * value, confirms, and returns the label the screen then shows. A publish either finishes the
 * screen and adds a video or stops at the first missing field with a toast.
 */
package com.albetix.phone.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.LaunchApp;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChooseTopicActivity;
import com.albetix.phone.ui.post.PostVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Posting a video from the post screen against the backend stand-in: topics, price, the cover and
 * chunked video uploads and publishing; a post without a title is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PostVideoTest {
    /**
     * The post screen every test works on, set once setUp has let it settle.
     */
    private PostVideoActivity post;

    @Before
    public void setUp() throws Exception {
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.launch();
        // The guest login has to finish first because the post screen is started from whatever
        // screen is then current.
        LaunchApp.step("tap:tv_login_guest");
        LaunchApp.current.startActivity(new Intent(LaunchApp.current, PostVideoActivity.class)
                .putExtra("isFromMyCreatePage", true));
        post = (PostVideoActivity) LaunchApp.settle(1000);
    }

    @After
    public void tearDown() {
        // Destroying the screens ends the view model's collection of upload events.
        LaunchApp.closeAll();
        LaunchApp.backend.stop();
    }

    /**
     * Writes the bytes to a file of that name in the cache dir, replacing any earlier file with
     * the same name; the tests pass arrays of zeros.
     */
    private static File file(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Answers the picker the screen opened with the file.
     */
    private void pick(String button, File file) {
        LaunchApp.step("tap:" + button);
        // Takes the picker intent the tap started for a result; if the tap started none this is
        // null and the next line throws.
        ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
        // Handing back the picker's own intent makes the result reach the screen with the request
        // code it used, carrying the file's Uri as data.
        shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        LaunchApp.settle(500);
    }

    /**
     * Shared with other tests in the package; the cast assumes the tagged fragment is a
     * DialogFragment, and an absent tag gives a null fragment and a NullPointerException.
     */
    static Dialog dialog(FragmentActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * view is either "=" followed by an amount to type, as "=8" types 8, or the id name of a
     * preset, as "tvPrice5", looked up through the resources.
     */
    private String price(String view) {
        LaunchApp.step("tap:tvPrice");
        Dialog dialog = dialog(post, "SelectedVideoPriceDialog");
        if (view.startsWith("=")) {
            ((TextView) dialog.findViewById(R.id.etInputPrice)).setText(view.substring(1));
        } else {
            dialog.findViewById(post.getResources().getIdentifier(view, "id", post.getPackageName())).performClick();
        }
        // Confirming closes the dialog and the settle lets the screen update its price label
        // before it is read.
        dialog.findViewById(R.id.tvConfirm).performClick();
        LaunchApp.settle(300);
        return ((TextView) post.findViewById(R.id.tvPrice)).getText().toString();
    }

    @Test
    public void aPostedVideoIsUploadedInChunksAndAwaitsReview() throws Exception {
        ViewGroup hotTags = post.findViewById(R.id.flHotTags);
        // The hot topics come over the network, so the test waits until the row has children.
        LaunchApp.waitFor(() -> hotTags.getChildCount() > 0);
        assertEquals("# Funny", ((TextView) hotTags.getChildAt(0)).getText().toString());
        hotTags.getChildAt(0).performClick();

        LaunchApp.step("tap:tvMoreTopic");
        ChooseTopicActivity choose = (ChooseTopicActivity) LaunchApp.waitFor(() -> LaunchApp.current instanceof ChooseTopicActivity);
        // The chooser's first group holds its own tag list; the second tag of that group is the
        // one picked.
        ViewGroup lifeTags = ((ViewGroup) choose.findViewById(R.id.tagList)).getChildAt(0).findViewById(R.id.tagList);
        lifeTags.getChildAt(1).performClick();
        choose.onBackPressed();
        // Robolectric does not carry the chooser's result back by itself, so the result it set on
        // back is handed to the post screen by hand.
        shadowOf(post).receiveResult(choose.getIntent(), Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        LaunchApp.settle(300);
        // Both topics show, each with "# " in front, joined by two spaces.
        assertEquals("# Funny  # Pets", ((TextView) post.findViewById(R.id.tvTopics)).getText().toString());

        // The preset 5 shows as "$5" and is later stored as coin_cost "5.0".
        assertEquals("$5", price("tvPrice5"));
        // 1024 * 1024 * 3 / 2 = 1572864 bytes of zeros, one and a half mebibytes.
        pick("tvChooseVideo", file("trip.mp4", new byte[1024 * 1024 * 3 / 2]));
        // The file name appears only after the screen has taken in the picked video, so the test
        // waits for it.
        LaunchApp.waitFor(() -> ((TextView) post.findViewById(R.id.tvVideo)).getText().length() > 0);
        assertEquals("trip.mp4", ((TextView) post.findViewById(R.id.tvVideo)).getText().toString());
        // A real 8x8 image compressed to JPEG, so the cover file holds a decodable picture.
        Bitmap cover = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File coverFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(coverFile)) {
            cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick("ivCover", coverFile);

        ((TextView) post.findViewById(R.id.etTitle)).setText("My trip");
        LaunchApp.step("tap:tvPublish");
        // A publish that went through finishes the screen; the wait ends there and the toast and
        // the record are then checked.
        LaunchApp.waitFor(post::isFinishing);
        assertTrue(post.isFinishing());
        assertEquals(post.getString(R.string.creator_published), ShadowToast.getTextOfLatestToast());
        JSONArray videos = LaunchApp.backend.list("videos");
        // The new video is the last in the backend list: its title, status "0", the ids 11 and 22
        // of the two topics and the price.
        JSONObject video = videos.getJSONObject(videos.size() - 1);
        assertEquals("My trip", video.getString("title"));
        assertEquals("0", video.getString("status"));
        assertEquals("11,22", video.getString("topic_ids"));
        assertEquals("5.0", video.getString("coin_cost"));
    }

    @Test
    public void aPostNeedsATitleAVideoAndACover() throws Exception {
        // The checks run in order title, video, cover, and each tap only reports the first missing
        // field.
        LaunchApp.step("tap:tvPublish");
        assertEquals(post.getString(R.string.creator_title_empty), ShadowToast.getTextOfLatestToast());
        ((TextView) post.findViewById(R.id.etTitle)).setText("My trip");
        LaunchApp.step("tap:tvPublish");
        assertEquals(post.getString(R.string.creator_video_empty), ShadowToast.getTextOfLatestToast());
        // A 100-byte file is enough to pass the video check and reach the cover check.
        pick("tvChooseVideo", file("trip.mp4", new byte[100]));
        LaunchApp.step("tap:tvPublish");
        assertEquals(post.getString(R.string.creator_cover_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePriceDialogIsMadeAnewWithItsScreen() {
        LaunchApp.step("tap:tvPrice");
        // turning the phone recreates the screen and the dialog on it
        FragmentActivity recreated = (FragmentActivity) LaunchApp.recreateTop();
        // The price dialog comes back on the recreated screen under the same tag.
        assertNotNull(dialog(recreated, "SelectedVideoPriceDialog"));
    }

    @Test
    public void aCustomPriceIsInTheUsersMoneyAndZeroIsFree() {
        // A typed 8 shows as "$8", while a typed 0 shows the free label instead of "$0".
        assertEquals("$8", price("=8"));
        assertEquals(post.getString(R.string.creator_price_free), price("=0"));
    }
}
