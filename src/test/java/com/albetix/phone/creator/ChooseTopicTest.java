/*
 * Builds one category with three child tags from JSON and opens ChooseTopicActivity with it and a
 * count of 4 already chosen. The test taps two tags, then checks which ones are selected, the
 * limit toast, and the result the screen sets when back is pressed.
 */
package com.albetix.phone.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChooseTopicActivity;
import com.albetix.phone.bean.TagCategoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing topics: at most 5 in all, counting those chosen before; back returns every tag with
 * its choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseTopicTest {

    @Test
    public void atMostFiveTopicsAndBackReturnsTheChoice() {
        List<TagCategoryBean> categories = JSON.parseArray("[{\"id\":2,\"name\":\"Life\",\"children\":["
                + "{\"id\":21,\"name\":\"Daily\"},{\"id\":22,\"name\":\"Pets\"},{\"id\":23,\"name\":\"Family\"}]}]", TagCategoryBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTopicActivity.class)
                .putExtra("tagList", new ArrayList<>(categories))
                .putExtra("selectedListSize", 4);
        Activity activity = Robolectric.buildActivity(ChooseTopicActivity.class, intent).setup().get();
        // Idling runs the tasks queued on the main thread before the tag views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The outer tagList holds one row per category, and each row holds its own inner tagList
        // of tag views.
        ViewGroup tags = ((ViewGroup) activity.findViewById(R.id.tagList)).getChildAt(0).findViewById(R.id.tagList);
        // Each tag's label is its name prefixed with "# ".
        assertEquals("# Daily", ((android.widget.TextView) tags.getChildAt(0)).getText().toString());

        // The first tap reaches 4 + 1 = 5. The second tap would make 6, so that tag stays
        // unselected and the limit toast is shown.
        tags.getChildAt(1).performClick();
        tags.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tags.getChildAt(1).isSelected());
        assertFalse(tags.getChildAt(2).isSelected());
        assertEquals(activity.getString(R.string.chooseTagLimit), ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result holds all three children of the category in order, each with its selected
        // flag. Index 1, id 22, is selected and index 2 is not.
        List<TagCategoryBean.Children> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("otherTagList");
        assertEquals(3, result.size());
        assertEquals(22, result.get(1).id);
        assertTrue(result.get(1).selected);
        assertFalse(result.get(2).selected);
    }
}
