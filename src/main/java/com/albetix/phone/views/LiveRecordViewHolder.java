/*
 * Lists a user's past lives on a profile. loadData records the user's id, and onRefresh fetches
 * the first page of records for that id into a quick adapter. The adapter binds title, start and
 * end time, and viewer count straight from raw JSON objects. onRefresh relies on the id set by
 * loadData, so loadData must run first, and only page 1 is ever asked.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;

/**
 * A profile's tab of the user's past lives: title, when, and how many watched.
 */
public class LiveRecordViewHolder extends AbsViewHolder {
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    private View mEmpty;
    /**
     * Set by loadData; onRefresh sends it as the user whose lives are listed.
     */
    private String mToUid;

    public LiveRecordViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_user_videos;
    }

    @Override
    public void init() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mEmpty = findViewById(R.id.tv_empty);
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_live_record) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // Fields are read by name from each JSON object, and the time shows as "start -
                // end".
                helper.setText(R.id.tv_title, item.getString("title"))
                        .setText(R.id.tv_time, item.getString("datestarttime") + " - " + item.getString("dateendtime"))
                        .setText(R.id.tv_nums, item.getString("nums"));
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    public void loadData(UserBean user) {
        mToUid = user.getId();
        onRefresh();
    }

    public void onRefresh() {
        HttpUtil.getLiveRecord(mToUid, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Each info string is one JSON object; Arrays.toString wraps them as "[a, b]"
                    // so fastjson parses the whole array at once.
                    mAdapter.setNewData(JSON.parseArray(Arrays.toString(info), JSONObject.class));
                    // The empty view reacts only to a successful answer; a refused code keeps the
                    // old list and its empty state.
                    mEmpty.setVisibility(info.length == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
