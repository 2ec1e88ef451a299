/*
 * Shows a list of any items as single-choice text rows and reports taps through an
 * AdapterView-style listener. Each row's text comes from name(), which knows two bean types and
 * otherwise falls back to String.valueOf. The row whose index equals mSelectPosition is drawn
 * selected. A tap first moves the selection, which redraws every row, and only then tells the
 * listener.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryInfoBean;
import com.albetix.phone.bean.LotteryStatusInfoBean;

import java.util.List;

/**
 * A single-choice list of filter values (games or bet statuses); the chosen one is selected.
 */
public class SingleCheckAdapter extends RecyclerView.Adapter<SingleCheckAdapter.Vh> {
    private final LayoutInflater mInflater;
    private final List<?> mList;
    private final AdapterView.OnItemClickListener mListener;
    /**
     * -1 matches no row, so nothing is drawn selected until setSelectPosition or a tap sets a real
     * index.
     */
    private int mSelectPosition = -1;

    public SingleCheckAdapter(Context context, List<?> list, AdapterView.OnItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mListener = listener;
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Items of any other type show String.valueOf, so a null item shows the text "null".
     */
    private static String name(Object item) {
        if (item instanceof LotteryInfoBean) {
            return ((LotteryInfoBean) item).getLname();
        } else if (item instanceof LotteryStatusInfoBean) {
            return ((LotteryStatusInfoBean) item).getSname();
        }
        return String.valueOf(item);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_singlecheck, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        // The row layout's root must be a TextView, or this cast throws.
        TextView view = (TextView) holder.itemView;
        view.setText(name(mList.get(position)));
        view.setSelected(position == mSelectPosition);
        view.setOnClickListener(v -> {
            // The position is read when the tap happens rather than taken from the bind argument,
            // so it stays right after rows move; the listener gets null as its parent view and
            // this position as both position and id.
            int pos = holder.getAdapterPosition();
            setSelectPosition(pos);
            if (mListener != null) {
                mListener.onItemClick(null, v, pos, pos);
            }
        });
    }

    static class Vh extends RecyclerView.ViewHolder {
        Vh(View itemView) {
            super(itemView);
        }
    }
}
