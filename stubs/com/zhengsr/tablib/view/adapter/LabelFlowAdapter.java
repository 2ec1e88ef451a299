// Replaces FlowHelper's LabelFlowAdapter: the adapter of a LabelFlowLayout, told when a label's selection changes.
package com.zhengsr.tablib.view.adapter;

import android.view.View;

import java.util.List;

public abstract class LabelFlowAdapter<T> extends BaseFlowAdapter<T> {
    public LabelFlowAdapter(int layoutId, List<T> data) {
        super(layoutId, data);
    }

    public void onItemSelectState(View view, boolean isSelected) {
    }
}
