/*
 * Shows one flat list of mixed rows for the home game screen. Each HomeGameDataBean's type ordinal
 * picks both the view type and, in onCreateViewHolder, the layout: live cards, game chips, or a
 * shared title-over-horizontal-row layout for every other type. Live cards and the country row are
 * drawn by HomeLiveAdapter2's static bindLive and bindCountries, so both lobbies render them the
 * same way. Taps go out through three optional listeners that may be set at any time, because each
 * click handler reads its listener field when the tap happens. Live covers are recorded into the
 * caller-supplied map as they are bound.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.HomeGameDataBean;
import com.albetix.phone.bean.LiveBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * The home game lives: a title, the ad games (lottery kinds), the country row, an empty row and
 * the live rooms that play a game.
 */
public class HomeGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; the owner must call a notify method after changing it.
     */
    private final ArrayList<HomeGameDataBean> mDataList;
    private final Context mContext;
    private final LayoutInflater mInflater;
    // Each live row's cover by adapter position, for the shared-element transition.
    private final Map<Integer, SoftReference<View>> mImageViews;
    /**
     * Receives the tapped game chip's kind id together with the holder's adapter position at tap
     * time.
     */
    private com.albetix.phone.interfaces.OnItemClickListener<String> mOnGameKindClickListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemCountryClickListener mOnItemCountryClickListener;

    public interface OnItemClickListener {
        void onItemClick(LiveBean bean, int position, Pair pair);
    }

    public interface OnItemCountryClickListener {
        void onItemClick(CountryDataBean bean);
    }

    public HomeGameAdapter(ArrayList<HomeGameDataBean> dataList, Context context, Map<Integer, SoftReference<View>> imageViews) {
        mDataList = dataList;
        mContext = context;
        mImageViews = imageViews;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Tap on an ad game: its kind id.
     */
    public void setmOnGameKindClickListener(com.albetix.phone.interfaces.OnItemClickListener<String> listener) {
        mOnGameKindClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemCountryClickListener(OnItemCountryClickListener listener) {
        mOnItemCountryClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, so onCreateViewHolder must compare against the same
        // ordinals; e.g. a TypeLive row returns TypeLive.ordinal() and gets the live card layout.
        return mDataList.get(position).getType().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Default for every type other than live and game: a title over a horizontal RecyclerView.
        int layout = R.layout.item_home2_row;
        if (viewType == HomeGameDataBean.Type.TypeLive.ordinal()) {
            layout = R.layout.item_main_home_live;
        } else if (viewType == HomeGameDataBean.Type.TypeGame.ordinal()) {
            layout = R.layout.item_home2_chip;
        }
        // An anonymous holder is enough because onBindViewHolder looks its views up from itemView
        // on every bind.
        return new RecyclerView.ViewHolder(mInflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeGameDataBean bean = mDataList.get(position);
        View itemView = holder.itemView;
        switch (bean.getType()) {
            case TypeLive:
                HomeLiveAdapter2.bindLive(itemView, bean.getLive());
                // Stored under the bound position; the SoftReference lets the cover view be
                // collected while the map still holds the entry.
                mImageViews.put(position, new SoftReference<>(itemView.findViewById(R.id.cover)));
                itemView.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        // The position is read when tapped, and the cover is paired with the
                        // transition name so the next screen can animate from it.
                        mOnItemClickListener.onItemClick(bean.getLive(), holder.getAbsoluteAdapterPosition(),
                                Pair.create(itemView.findViewById(R.id.cover), "imgTransition"));
                    }
                });
                return;
            case TypeGame:
                AdConfigBean game = bean.getGame();
                ((TextView) itemView).setText(TextUtils.isEmpty(game.getDesc()) ? game.getKindID() : game.getDesc());
                itemView.setOnClickListener(v -> {
                    if (mOnGameKindClickListener != null) {
                        mOnGameKindClickListener.onItemClick(game.getKindID(), holder.getAbsoluteAdapterPosition());
                    }
                });
                return;
            // Every other type falls through to the title-and-row code below.
            default:
        }
        TextView title = itemView.findViewById(R.id.tvTitle);
        RecyclerView row = itemView.findViewById(R.id.rvRow);
        // Each bind gives the nested list a fresh horizontal layout manager.
        row.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Clears chips left by a recycled country row, so title and no-data rows show an empty
        // row; the country branch sets its own adapter right after.
        row.setAdapter(null);
        if (bean.getType() == HomeGameDataBean.Type.TypeCountry) {
            HomeLiveAdapter2.bindCountries(title, row, mInflater, bean.getCountryDatas(), bean.getCountryDatasSelected(), mOnItemCountryClickListener);
        } else if (bean.getType() == HomeGameDataBean.Type.TypeNoData) {
            title.setText(R.string.home2_no_lives);
        } else {
            title.setText(bean.getTitle());
        }
    }
}
