/*
 * Lists the users who gave most to the user in the "toUid" extra. One getContributeList request
 * fills a DayRankAdapter, and the empty view is shown when the reply has no rows.
 */
package com.albetix.phone.activity;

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
 * The viewers who gave a user (toUid) the most, most first.
 */
public class LiveContributeActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_user_list;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(R.string.live_contribute_list));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        View empty = findViewById(R.id.tv_empty);
        // The reply's info strings are joined into one JSON array text: two object strings a and b
        // become "[a, b]", and an empty info becomes "[]", which parses to an empty list.
        HttpUtil.getContributeList(getIntent().getStringExtra("toUid"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    recyclerView.setAdapter(new DayRankAdapter(R.layout.item_day_user_rank, JSON.parseArray(Arrays.toString(info), RankUserBean.class)));
                    // The empty view is shown only for zero rows; a failed request leaves both the
                    // list and the empty view as laid out.
                    empty.setVisibility(info.length == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
