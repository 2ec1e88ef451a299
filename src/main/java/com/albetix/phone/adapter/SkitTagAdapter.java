/*
 * Shows a list of topic tags as single-select chips, each row showing a topic name that is
 * highlighted when its bean is flagged selected. A click clears the flag on every bean in the
 * current list, flags the tapped bean, rebinds all rows and then reports the bean and its position
 * to the registered listener. The selection therefore lives in the beans themselves, not in the
 * adapter.
 */
package com.albetix.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class SkitTagAdapter extends RecyclerView.Adapter<SkitTagAdapter.ViewHolder> {

    private static float density;
    /**
     * Starts empty, so getItemCount returns 0 until setData supplies a list.
     */
    private List<TopicBean> mDataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater inflater;
    private Context mContext;

    public SkitTagAdapter(Context context) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SkitTagAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.bind(mDataList.get(position), position);
        // The handler uses the position captured at bind time; the full rebind after each click
        // keeps those captured positions current. A listener must be registered before any tap,
        // since it is called without a null check.
        holder.itemView.setOnClickListener(v -> {
            holder.clearSelected(mDataList);
            mDataList.get(position).setSelected(true);
            // A full refresh is needed because the previously selected row, wherever it is, must
            // lose its highlight.
            notifyDataSetChanged();
            mOnItemClickListener.onItemClick(mDataList.get(position), position);
        });
    }

    @NonNull
    @Override
    public SkitTagAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_tag, parent, false));
    }

    /**
     * Keeps the given list itself, not a copy, so clicks change the selected flags on the caller's
     * beans; a full refresh follows because any row may differ.
     */
    public void setData(List<TopicBean> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TopicBean bean, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tvTag);
        }

        private void bind(TopicBean bean, int position) {
            tvTag.setText(bean.getName());
            // Both branches set text colour and background, so a recycled view never keeps the
            // look of the row it showed before.
            if (bean.isSelected()) {
                tvTag.setTextColor(mContext.getResources().getColor(R.color.white));
                tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.background_purple));
            } else {
                tvTag.setBackground(null);
                tvTag.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

        /**
         * Resets every bean so at most one stays selected after the click handler flags the tapped
         * one.
         */
        private void clearSelected(List<TopicBean> data) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(false);
            }
        }

    }


}
