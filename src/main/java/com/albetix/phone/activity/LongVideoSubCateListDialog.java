/*
 * Activity shown at the top of the screen as a four-column grid of sub-category names, taken from
 * the serializable "suCateList" extra. Tapping an item posts a LongVideoMainViewPagerEvent with
 * that item's position and closes the screen; tapping the outer content view closes it without
 * posting.
 */
package com.albetix.phone.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.TopCateBean;
import com.albetix.phone.custom.ItemDecoration;
import com.albetix.phone.event.LongVideoMainViewPagerEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LongVideoSubCateListDialog extends AbsActivity {
    RecyclerView recyclerView;
    BaseQuickAdapter<TopCateBean, BaseViewHolder> adapter;
    private List<TopCateBean> suCateList;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_longvideosubcatelist;
    }

    @Override
    public void main() {
        super.main();
        // Tapping the container view closes the screen with no event posted.
        findViewById(R.id.loContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unchecked cast: the extra must be a List of TopCateBean, and its order is the order the
        // grid shows.
        suCateList = (List<TopCateBean>) getIntent().getSerializableExtra("suCateList");
        recyclerView = findViewById(R.id.recyclerView);
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0x00000000, 8, 8);
        recyclerView.addItemDecoration(itemDecoration);
        // Four cells per row; with ten categories that gives rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<TopCateBean, BaseViewHolder>(R.layout.item_longvideosucatelist) {
            @Override
            public void convert(BaseViewHolder holder, TopCateBean bean) {
                holder.setText(R.id.tvTitle, bean.getName());
            }
        };
        adapter.setNewData(suCateList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the adapter position, which is the index into suCateList, so the receiver
                // must read it against the same list order.
                EventBus.getDefault().post(new LongVideoMainViewPagerEvent(position));
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the window exists, placing the dialog at the top instead of
        // the default position.
        getWindow().setGravity(Gravity.TOP);
    }
}
