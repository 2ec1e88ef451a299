/*
 * Builds one section per JSON object, each a title over a nested list whose games come from the
 * section's "list" JSON. getItemViewType picks the row or grid form, and onBindViewHolder gives
 * the section's inner list a fresh layout manager and adapter on every bind. A scroll listener on
 * the outer list reports each stop to the OnEndScrollListener, and grid games open through
 * GameWebActivity.enterGame.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.GameClassBean;

import java.util.List;

/**
 * The game tab's content: one section per game platform (Game.getPlats), under its "meunName".
 * A section of type 1 is a row of game pictures (GameAdapter), any other a grid of "column" games
 * (SubGameClassAdapter); a tapped game opens in GameWebActivity.
 */
public class GamePagerAdapter extends RecyclerView.Adapter<GamePagerAdapter.Vh> {
    private static final int TYPE_GRID = 0;
    private static final int TYPE_ROW = 1;

    private Context mContext;
    private List<JSONObject> mList;
    private LayoutInflater mInflater;
    private OnEndScrollListener mEndScrollListener;

    public GamePagerAdapter(Context context, List<JSONObject> list, RecyclerView recyclerView, LayoutInflater inflater) {
        mContext = context;
        mList = list;
        mInflater = inflater;
        // The listener is added to the passed list in the constructor, so stops before
        // setEndScrollListener is called, or with no listener set, are dropped.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mEndScrollListener != null) {
                    // canScrollVertically(1) turns false once the bottom is reached, so the
                    // listener learns whether more content lies below.
                    mEndScrollListener.onEndScroll(rv.canScrollVertically(1));
                }
            }
        });
    }

    public interface OnEndScrollListener {
        // Told when the content stops scrolling, whether it can still scroll down.
        void onEndScroll(boolean canScrollView);
    }

    public void setEndScrollListener(OnEndScrollListener endScrollListener) {
        mEndScrollListener = endScrollListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a "type" of exactly 1 gives the row form; any other value, or a missing one, which
        // getIntValue reads as 0, gives the grid.
        return mList.get(position).getIntValue("type") == TYPE_ROW ? TYPE_ROW : TYPE_GRID;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_game_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        JSONObject section = mList.get(position);
        vh.mName.setText(section.getString("meunName"));
        // The games are kept as a JSON string and parsed into beans on every bind.
        String list = section.getString("list");
        if (getItemViewType(position) == TYPE_ROW) {
            vh.mGames.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            vh.mGames.setAdapter(new GameAdapter(mContext, JSONObject.parseArray(list, AdConfigBean.class)));
        } else {
            // A missing or zero "column" falls back to one column; "column" 4 gives a four-wide
            // grid, and the same span count is passed to the adapter.
            int spanCount = Math.max(1, section.getIntValue("column"));
            vh.mGames.setLayoutManager(new GridLayoutManager(mContext, spanCount));
            SubGameClassAdapter adapter = new SubGameClassAdapter(mContext, spanCount,
                    JSONObject.parseArray(list, GameClassBean.class), R.layout.item_game_class);
            adapter.setOnItemClickListener((bean, i) ->
                    GameWebActivity.enterGame(mContext, bean.getPlat(), bean.getKindID(), bean.getMeunName()));
            vh.mGames.setAdapter(adapter);
        }
    }

    static class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        RecyclerView mGames;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tvSectionName);
            mGames = itemView.findViewById(R.id.rvGames);
            // Nested scrolling is off so the inner game lists leave scrolling to the outer content
            // list.
            mGames.setNestedScrollingEnabled(false);
        }
    }
}
