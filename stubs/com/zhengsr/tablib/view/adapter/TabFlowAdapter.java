// Replaces FlowHelper's TabFlowAdapter: the adapter of a TabVpFlowLayout.
package com.zhengsr.tablib.view.adapter;

import java.util.List;

public abstract class TabFlowAdapter<T> extends BaseFlowAdapter<T> {
    public TabFlowAdapter(int layoutId, List<T> data) {
        super(layoutId, data);
    }
}
