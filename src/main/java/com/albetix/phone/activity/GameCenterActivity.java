/*
 * Fetches the list of games and shows them in a four-column grid, where a tap opens that game
 * through GameCenterLotteryFragment.openGame. Nothing shows until the request succeeds.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryAdapter;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.dialog.GameCenterLotteryFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.List;

/**
 * The game centre: the games, each opening in the look last chosen for it (its new-style room
 * or the old-style game centre).
 */
public class GameCenterActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, GameCenterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_center;
    }

    @Override
    public void main() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        HttpUtil.getLotteryList("game", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed or empty response leaves the grid without an adapter and shows no
                // message.
                if (code != 0 || info.length == 0) {
                    return;
                }
                // The games are in the lotteryList field of the JSON object in the first info
                // entry.
                List<LotteryBean> list = JSON.parseArray(JSON.parseObject(info[0]).getString("lotteryList"), LotteryBean.class);
                LotteryAdapter adapter = new LotteryAdapter(mContext, list);
                // Only the game's lottery type is passed on, with false for every tap from this
                // screen.
                adapter.setOnItemClickListener((bean, position) -> GameCenterLotteryFragment.openGame(mContext, bean.getLotteryType(), false));
                recyclerView.setAdapter(adapter);
            }
        });
    }
}
