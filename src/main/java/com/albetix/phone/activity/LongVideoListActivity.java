/*
 * Shows one category's movies by handing the TopCateBean from "data" to a LongVideoViewTypeHolder,
 * with the screen title set to the category's name.
 */
package com.albetix.phone.activity;

import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.bean.TopCateBean;
import com.albetix.phone.views.LongVideoViewTypeHolder;

/**
 * All movies of one (sub-)category, from a section's "more": the category in the extra "data".
 */
public class LongVideoListActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_longvideolist;
    }

    @Override
    public void main() {
        TopCateBean data = (TopCateBean) getIntent().getSerializableExtra("data");
        setTitle(data.getName());
        LongVideoViewTypeHolder holder = new LongVideoViewTypeHolder(mContext, (ViewGroup) findViewById(R.id.loContent), data);
        // The holder's head is hidden, and it loads only after it is in the layout.
        holder.setHideHead(true);
        holder.addToParent();
        holder.loadData();
    }
}
