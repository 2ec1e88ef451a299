/*
 * Shows one page of game icons in a four-column grid and opens a game on tap. The games come in as
 * the constructor argument, and processArguments keeps that first argument as the list. loadData
 * only hands the list to the adapter, so the grid stays empty until loadData is called.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.bean.GameBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One page of the games shown with a movie, four in a row; a tap opens the game.
 */
public class LongVideoGameHolder extends AbsMainChildViewHolder {
    private List<GameBean> mGames;
    private BaseQuickAdapter<GameBean, BaseViewHolder> mAdapter;

    public LongVideoGameHolder(Context context, ViewGroup parentView, List<GameBean> games) {
        super(context, parentView, games);
    }

    @Override
    public void processArguments(Object... args) {
        // args[0] is the games list given to the constructor; the cast to List<GameBean> is
        // unchecked.
        mGames = (List<GameBean>) args[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_longvideo_game;
    }

    @Override
    public void init() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new BaseQuickAdapter<GameBean, BaseViewHolder>(R.layout.item_longvideo_game) {
            @Override
            protected void convert(BaseViewHolder helper, GameBean item) {
                helper.setText(R.id.tvTitle, item.getName());
                ImgLoader.display(item.getIcon(), (ImageView) helper.getView(R.id.ivCover));
            }
        };
        // The game is read from the adapter at the tapped position, so it matches what the grid
        // shows.
        mAdapter.setOnItemClickListener((adapter, view, position) -> onStartGame(mAdapter.getItem(position)));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        mAdapter.setNewData(mGames);
    }

    public void onStartGame(GameBean gameBean) {
        // The game is kept in LongVideoActivity's static field before its link is opened with its
        // name.
        LongVideoActivity.gameBean = gameBean;
        ActivityUtils.startIntentFromScheme(mContext, 0, gameBean.getUrl(), gameBean.getName());
    }
}
