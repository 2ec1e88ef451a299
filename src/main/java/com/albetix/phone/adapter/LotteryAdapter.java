/*
 * Shows LotteryBean games as logo-and-name cells through view binding and forwards a tap on a
 * cell, with its bean and position, to an optional listener. The list is held by reference and may
 * be null, in which case the grid is empty.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.databinding.ItemLotteryBinding;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.List;

/**
 * The live room's game grid: each game's logo and name; white names over the dark sheet.
 */
public class LotteryAdapter extends RecyclerView.Adapter<LotteryAdapter.Vh> {
    private final LayoutInflater mInflater;
    private final List<LotteryBean> mList;
    private OnItemClickListener<LotteryBean> mOnItemClickListener;
    /**
     * Read on each bind: true draws names white, false a dark gray; after changing it the owner
     * must rebind the rows for it to show.
     */
    public boolean whiteColor;

    public LotteryAdapter(Context context, List<LotteryBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<LotteryBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(ItemLotteryBinding.inflate(mInflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        LotteryBean bean = mList.get(position);
        holder.binding.name.setText(bean.getName());
        holder.binding.name.setTextColor(whiteColor ? Color.WHITE : Color.parseColor("#333333"));
        // The third argument is the default game-type icon resource handed to ImgLoader along with
        // the logo url.
        ImgLoader.display(bean.getLogo(), holder.binding.iconLottery, R.mipmap.ic_default_gametype_nor);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The listener is looked up at tap time and gets the holder's current adapter
                // position.
                mOnItemClickListener.onItemClick(bean, holder.getAdapterPosition());
            }
        });
    }

    static class Vh extends RecyclerView.ViewHolder {
        final ItemLotteryBinding binding;

        Vh(ItemLotteryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
