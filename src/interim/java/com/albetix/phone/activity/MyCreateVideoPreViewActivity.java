package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * Interim stand-in for the first commit's MyCreateVideoPreViewActivity (a list of short videos
 * played one by one, started with an Intent holding "videos" and "position") while that file is
 * pending. Built only while the first-commit file is on the pending list.
 */
public class MyCreateVideoPreViewActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_interim;
    }
}
