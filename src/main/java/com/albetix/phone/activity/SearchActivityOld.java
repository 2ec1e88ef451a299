package com.albetix.phone.activity;

import android.content.Context;

import com.albetix.phone.ui.search.SearchActivity;
import com.albetix.phone.ui.search.SearchModeType;

/**
 * The live tab's search: the search screen, opened on all results.
 */
public class SearchActivityOld {

    public static void forward(Context context) {
        SearchActivity.forward(context, SearchModeType.NEW, "nav://liveshow", "", 0, "", 0);
    }
}
