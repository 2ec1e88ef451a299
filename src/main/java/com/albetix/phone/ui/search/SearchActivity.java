package com.albetix.phone.ui.search;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;

/**
 * The search screen (the search area's); here only its starter, opened at a keyword.
 */
public class SearchActivity extends AbsActivity {

    /**
     * viewMode: the results tab to open at (1 short videos, 2 skits, 3 long videos, 0 all);
     * keyword: searched at once when not empty.
     */
    public static void forward(Context context, SearchModeType mode, String nav, String title, int viewMode, String keyword, int position) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("mode", mode.name());
        intent.putExtra("nav", nav);
        intent.putExtra("title", title);
        intent.putExtra("viewMode", viewMode);
        intent.putExtra("keyword", keyword);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_interim;
    }
}
