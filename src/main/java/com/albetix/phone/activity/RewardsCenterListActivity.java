/*
 * Shows two lists from the same rewards endpoint, one requested with "reward" and one with
 * "mission", and lets the user act on any row. main wires both adapters to one click handler
 * before load fills them. The handler either claims a completed row's reward, then calls load
 * again so both lists show the new statuses, or opens the row's jump target. Both adapters are
 * released in onDestroy.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.adapter.MissionListAdapter;
import com.albetix.phone.adapter.RewardsCenterListAdapter;
import com.albetix.phone.bean.RewardsCenterBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ActivityUtils;

import java.util.Arrays;

/**
 * The rewards centre: the user's tasks (RewardsCenterListAdapter) and missions
 * (MissionListAdapter). A finished task's button claims its reward; an unfinished one's opens
 * where the task is done (btn_jump).
 */
public class RewardsCenterListActivity extends AbsActivity {
    private RewardsCenterListAdapter mRewardsAdapter;
    private MissionListAdapter mMissionAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, RewardsCenterListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rewards_center;
    }

    @Override
    public void main() {
        setTitle(getString(R.string.home1_rewards_title));
        mRewardsAdapter = new RewardsCenterListAdapter();
        mMissionAdapter = new MissionListAdapter();
        // Both lists share onTaskClick, so a row behaves the same whichever list it is in.
        mRewardsAdapter.setOnItemChildClickListener(this::onTaskClick);
        mMissionAdapter.setOnItemChildClickListener(this::onTaskClick);
        RecyclerView rewards = findViewById(R.id.recyclerView);
        rewards.setLayoutManager(new LinearLayoutManager(this));
        rewards.setAdapter(mRewardsAdapter);
        RecyclerView missions = findViewById(R.id.missionList);
        missions.setLayoutManager(new LinearLayoutManager(this));
        missions.setAdapter(mMissionAdapter);
        load();
    }

    private void load() {
        // The two requests are independent and each fills its own adapter only on code 0, so one
        // list can appear while the other stays empty.
        HttpUtil.getRewardsCenterList("reward", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mRewardsAdapter.setNewData(JSON.parseArray(Arrays.toString(info), RewardsCenterBean.class));
                }
            }
        });
        HttpUtil.getRewardsCenterList("mission", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mMissionAdapter.setNewData(JSON.parseArray(Arrays.toString(info), RewardsCenterBean.class));
                }
            }
        });
    }

    private void onTaskClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        RewardsCenterBean bean = (RewardsCenterBean) adapter.getItem(position);
        if (bean == null) {
            return;
        }
        // Only a status of exactly "completed" claims; any other status, including null, falls
        // through to the jump branch.
        if ("completed".equals(bean.getStatus())) {
            HttpUtil.getRewardsCenterReward(bean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The server's message is shown whether the claim worked or not; only a
                    // success reloads the lists.
                    ToastUtils.show(msg);
                    if (code == 0) {
                        load();
                    }
                }
            });
        } else if (!TextUtils.isEmpty(bean.getBtn_jump())) {
            // A row that is neither completed nor has a jump target does nothing when tapped.
            ActivityUtils.startIntentFromScheme(mContext, 0, bean.getBtn_jump(), bean.getTitle());
        }
    }

    @Override
    public void onDestroy() {
        // Both adapters are released before the activity's own teardown in super.onDestroy.
        mRewardsAdapter.onDestroy();
        mMissionAdapter.onDestroy();
        super.onDestroy();
    }
}
