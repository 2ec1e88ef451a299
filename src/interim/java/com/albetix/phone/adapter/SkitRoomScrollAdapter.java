package com.albetix.phone.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interim stand-in for the first commit's SkitRoomScrollAdapter (the long-video area's) while that
 * file is pending: ShortVideoRoomScrollAdapter checks its pages against this page type. Built only
 * while the first-commit file is on the pending list.
 */
public class SkitRoomScrollAdapter {

    public class Vh extends RecyclerView.ViewHolder {

        public Vh(View itemView) {
            super(itemView);
        }

        public void onPageSelected(boolean selected, int position) {
        }
    }
}
