/*
 * Shows an anchor's guards. forward passes the uid as "toUid", and main asks getGuardList once and
 * fills a DayRankAdapter, showing the empty view when no rows come back.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.adapter.DayRankAdapter;
import com.albetix.phone.bean.RankUserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.Arrays;

/**
 * The guards of an anchor (toUid).
 */
public class LiveGuardListActivity extends AbsActivity {

    /**
     * The anchor's uid is the only extra that main reads.
     */
    public static void forward(Context context, String toUid) {
        context.startActivity(new Intent(context, LiveGuardListActivity.class).putExtra("toUid", toUid));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_user_list;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(R.string.live_guard_list));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        View empty = findViewById(R.id.tv_empty);
        HttpUtil.getGuardList(getIntent().getStringExtra("toUid"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString wraps the info strings as a JSON array: two object strings a
                    // and b give "[a, b]", and an empty info gives "[]", which parses to an empty
                    // list.
                    recyclerView.setAdapter(new DayRankAdapter(R.layout.item_day_user_rank, JSON.parseArray(Arrays.toString(info), RankUserBean.class)));
                    // The empty view is shown only for zero rows; a non-zero code leaves the list
                    // unset and the empty view as laid out.
                    empty.setVisibility(info.length == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
