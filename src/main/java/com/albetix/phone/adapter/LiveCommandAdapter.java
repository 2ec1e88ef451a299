/*
 * Shows command items, each with its name, price converted through AppConfig, duration in seconds
 * and a system flag, and toggles a bean's selected state on each tap. The adapter keeps its own
 * list filled by setData, while the beans themselves are shared with the caller, so selection
 * written here is visible to whoever holds them.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ToyListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The commands an anchor can offer in a room; a tap chooses or drops one.
 */
public class LiveCommandAdapter extends RecyclerView.Adapter<LiveCommandAdapter.Vh> {
    private final Context mContext;
    /**
     * Owned by the adapter; setData replaces its contents, never the list itself.
     */
    private final List<ToyListBean> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ToyListBean bean);
    }

    public LiveCommandAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<? extends ToyListBean> list) {
        mList.clear();
        // Copies the references into mList, so later changes to the caller's list do not show
        // here, though changes to the beans do.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_live_commandedit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        ToyListBean bean = mList.get(position);
        holder.mTitle.setText(bean.getGiftname());
        holder.mCoin.setText(AppConfig.getInstance().exchangeLocalMoney(bean.getNeedcoin(), true));
        // The shock time string must parse as a number; the fraction is dropped before the seconds
        // label, e.g. "3.7" shows 3 followed by the second string.
        holder.mTime.setText((int) Double.parseDouble(bean.getShocktime()) + mContext.getString(R.string.second));
        // INVISIBLE keeps the flag's space in the layout while it is hidden.
        holder.mFlag.setVisibility(bean.isSys() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(v -> {
            // The bean is flipped and redrawn first, so the listener receives the already toggled
            // state.
            bean.setSelected(!bean.isSelected());
            notifyItemChanged(holder.getAdapterPosition());
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final TextView mCoin;
        final TextView mTime;
        final View mFlag;

        Vh(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mCoin = itemView.findViewById(R.id.tv_coin);
            mTime = itemView.findViewById(R.id.tv_time);
            mFlag = itemView.findViewById(R.id.tvFlag);
        }
    }
}
