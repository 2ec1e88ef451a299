package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists that refresh and load more: the rows, an inflater and the row click listener.
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected OnItemClickListener<T> mOnItemClickListener;

    public RefreshAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Repeated taps in a short time count once.
     */
    protected boolean canClick() {
        return ClickUtil.canClick();
    }
}
