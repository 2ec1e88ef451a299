/*
 * Shows the full skit list on one screen. start() packs a title, a list index and a category into
 * the intent. main() reads them back, sets the title and hands the index and category to a
 * SkitListMoreViewHolder placed in loContent.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.views.SkitListMoreViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 短剧的全部列表
 */
public class SkitListActivity extends AbsActivity {

    private SkitListMoreViewHolder holder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_longvideolist;
    }

    public static void start(Context context, String title, int index, String cate) {
        Intent intent = new Intent(context, SkitListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", index);
        intent.putExtra("cate", cate);
        context.startActivity(intent);
    }

    @Override
    public void main() {
        super.main();
        String title = getIntent().getStringExtra("title");
        // The index travels under the "type" key and falls back to 0 when absent.
        int index = getIntent().getIntExtra("type", 0);
        String cate = getIntent().getStringExtra("cate");
        setTitle(title);
        ViewGroup container = findViewById(R.id.loContent);
        holder = new SkitListMoreViewHolder(mContext, container);
        // Arguments are set before addToParent and loadData, so the load uses them.
        holder.setArguments(index, cate, true);
        holder.addToParent();
        holder.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
