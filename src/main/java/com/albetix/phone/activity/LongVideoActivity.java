package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.albetix.phone.R;

/**
 * A long video's screen, opened with the video's id; the cover the user tapped flies into it.
 */
public class LongVideoActivity extends AbsActivity {

    public static void start(Context context, String id, Pair<View, String> pair) {
        Intent intent = new Intent(context, LongVideoActivity.class);
        intent.putExtra("id", id);
        if (context instanceof AbsActivity && pair != null && pair.first != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((AbsActivity) context, pair);
            ContextCompat.startActivity(context, intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_long_video;
    }
}
