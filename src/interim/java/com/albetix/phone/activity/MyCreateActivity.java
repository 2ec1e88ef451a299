package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * Interim stand-in for the first commit's MyCreateActivity (the creator area's) while that file
 * is pending: the short-video player only checks whether it runs inside it. Built only while the
 * first-commit file is on the pending list.
 */
public class MyCreateActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_interim;
    }
}
