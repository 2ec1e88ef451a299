/*
 * Shows home recommend sections, each as a title, hidden when empty, over a nested RecyclerView.
 * The nested layout depends on layout_column: a positive number gives a grid of that many columns,
 * anything else a horizontal line. Every bind sets a new layout manager and a new
 * VideoMainRecommendItemAdapter, passing the row view, section position and column count on.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.VideoMainRecommendListBean;

import java.util.List;

/**
 * The sections of the home recommend page, one row each: its title and its items
 * (VideoMainRecommendItemAdapter), in a grid of layout_column columns, or one scrolling line
 * without a column count.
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
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_home2_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        VideoMainRecommendListBean section = mList.get(position);
        holder.mTitle.setText(section.getTitle());
        holder.mTitle.setVisibility(TextUtils.isEmpty(section.getTitle()) ? View.GONE : View.VISIBLE);
        // Example: "3" gives a 3-column grid; "0", "-2", "abc" or null leave or make column not
        // positive, so the items scroll in one line.
        int column = 0;
        try {
            // parseInt throws NumberFormatException on null or non-numeric text; it is caught and
            // column stays 0.
            column = Integer.parseInt(section.getLayout_column());
        } catch (NumberFormatException e) {
        }
        holder.mRow.setLayoutManager(column > 0 ? new GridLayoutManager(mContext, column)
                : new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // The column count is passed on too, so the item adapter gets the same value that chose
        // the layout.
        holder.mRow.setAdapter(new VideoMainRecommendItemAdapter(mContext, section.getData(), holder.mRow, position, column));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final RecyclerView mRow;

        Vh(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tvTitle);
            mRow = itemView.findViewById(R.id.rvRow);
        }
    }
}
