package com.albetix.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.bean.VideoMainRecommendListBean;

import java.util.List;

/**
 * The sections of the home recommend page, one row each with its title.
 */
public class VideoMainRecommendListAdapter extends RecyclerView.Adapter<VideoMainRecommendListAdapter.Vh> {
    private final List<VideoMainRecommendListBean> mList;
    private final Context mContext;

    public VideoMainRecommendListAdapter(List<VideoMainRecommendListBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(new TextView(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        Vh(TextView itemView) {
            super(itemView);
        }
    }
}
