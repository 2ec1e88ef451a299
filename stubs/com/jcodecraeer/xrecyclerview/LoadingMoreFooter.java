// Replaces XRecyclerView's LoadingMoreFooter: the list's last row (listview_footer), showing loading or no more, hidden otherwise.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.databinding.ListviewFooterBinding;

public class LoadingMoreFooter extends LinearLayout {
    static final int STATE_LOADING = 0;
    static final int STATE_COMPLETE = 1;
    static final int STATE_NOMORE = 2;

    private final ListviewFooterBinding mBinding;
    private String mLoadingHint;
    private String mNoMoreHint;

    public LoadingMoreFooter(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBinding = ListviewFooterBinding.inflate(LayoutInflater.from(context), this, true);
        mLoadingHint = context.getString(R.string.xrecyclerview_loading);
        mNoMoreHint = context.getString(R.string.xrecyclerview_no_more);
        setState(STATE_COMPLETE);
    }

    public void setLoadingHint(String hint) {
        mLoadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        mNoMoreHint = hint;
    }

    void setState(int state) {
        if (state == STATE_COMPLETE) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mBinding.listviewFootProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mBinding.listviewFootMore.setText(state == STATE_LOADING ? mLoadingHint : mNoMoreHint);
    }
}
