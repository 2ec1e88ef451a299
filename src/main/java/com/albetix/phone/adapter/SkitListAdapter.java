/*
 * Binds skit rows of two view types chosen by locateType. Type 0 becomes a horizontal RecyclerView
 * built in code and filled by a fresh SkitTopAdapter over that bean's cate_skit_list; any other
 * value becomes a card inflated from item_skit_samll. Both kinds report taps to one
 * OnItemClickListener: a top pick arrives with a null card and its index in the top row, a card
 * arrives with a null top pick and its layout position. The list is held by reference, and setData
 * swaps it without any notify call, so the caller has to refresh the view itself.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.TopicBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A skit tab's grid: a row of top picks (locate type 0, its cate_skit_list, on SkitTopAdapter),
 * then one card per skit. A top pick is reported as videoBean, a card as itemBean.
 */
public class SkitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Kept as given, not copied; getItemCount and binding read the caller's list directly.
     */
    private List<VideoBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(VideoBean videoBean, VideoBean itemBean, int position);

        void onTagClick(TopicBean topicBean, int position);
    }

    public SkitListAdapter(Context context, ArrayList<VideoBean> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<VideoBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any locateType other than 0 maps to view type 1, the card.
        return mList.get(position).getLocateType() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The top row needs no layout file: a full-width, wrap-height RecyclerView with a
            // horizontal LinearLayoutManager is enough to host SkitTopAdapter.
            RecyclerView row = new RecyclerView(mContext);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            return new RecyclerView.ViewHolder(row) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_skit_samll, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoBean bean = mList.get(position);
        if (getItemViewType(position) == 0) {
            // A new SkitTopAdapter is made on every bind, so a recycled top row drops its old list
            // and listener.
            SkitTopAdapter topAdapter = new SkitTopAdapter(mContext, bean.getCate_skit_list());
            topAdapter.setOnItemClickListener((top, index) -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(top, null, index);
                }
            });
            ((RecyclerView) holder.itemView).setAdapter(topAdapter);
            // Returning here keeps the card binding below off the top row, whose itemView is a
            // bare RecyclerView without tvTitle, tvEpisode or cover.
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(bean.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tvEpisode)).setText(mContext.getString(R.string.skit_episodes, bean.getCurrent_episodes(), bean.getTotal_episodes()));
        ImgLoader.displayMediaImg(bean.getCover(), (ImageView) holder.itemView.findViewById(R.id.cover));
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The layout position is read at tap time, not captured at bind, so it matches
                // where the card is when tapped.
                mOnItemClickListener.onItemClick(null, bean, holder.getLayoutPosition());
            }
        });
    }
}
