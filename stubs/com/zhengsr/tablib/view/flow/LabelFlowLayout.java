// Replaces FlowHelper's LabelFlowLayout: labels from a LabelFlowAdapter in wrapping rows (com.nex3z FlowLayout), selectable up to a maximum count.
package com.zhengsr.tablib.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nex3z.flowlayout.FlowLayout;
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class LabelFlowLayout extends FlowLayout {
    private LabelFlowAdapter mAdapter;
    private int mMaxSelectCount = 1;
    private final List<Integer> mSelected = new ArrayList<>();

    public LabelFlowLayout(Context context) {
        super(context);
    }

    public LabelFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(final LabelFlowAdapter adapter) {
        mAdapter = adapter;
        mSelected.clear();
        removeAllViews();
        List<?> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final View view = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            adapter.bindView(view, data.get(i), i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    adapter.onItemClick(view, adapter.getData().get(position), position);
                }
            });
            addView(view);
        }
    }

    public void setMaxSelectCount(int maxSelectCount) {
        mMaxSelectCount = maxSelectCount;
    }

    /** Selects exactly these labels. */
    public void setSelects(int... indexes) {
        mSelected.clear();
        for (int index : indexes) {
            if (index >= 0 && index < getChildCount() && mSelected.size() < mMaxSelectCount) {
                mSelected.add(index);
            }
        }
        notifySelection();
    }

    public void setSelect(int index) {
        setSelects(index);
    }

    /** The first selected label, or -1. */
    public int getSelectedIndex() {
        return mSelected.isEmpty() ? -1 : mSelected.get(0);
    }

    private void toggle(int position) {
        if (mSelected.contains(position)) {
            if (mMaxSelectCount > 1) {
                mSelected.remove(Integer.valueOf(position));
            }
        } else if (mMaxSelectCount == 1) {
            mSelected.clear();
            mSelected.add(position);
        } else if (mSelected.size() < mMaxSelectCount) {
            mSelected.add(position);
        }
        notifySelection();
    }

    private void notifySelection() {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            mAdapter.onItemSelectState(getChildAt(i), mSelected.contains(i));
        }
    }
}
