package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * Interim stand-in for the first commit's MyCreateVideoPreViewActivity (swiping through a list of
 * short videos, started with "videos", "position" and "type") while that file is pending: it waits
 * for ShortVideoRoomScrollAdapter and SearchResult. Built only while the first-commit file is on
 * the pending list.
 */
public class MyCreateVideoPreViewActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycreatevideopreview;
    }
}
