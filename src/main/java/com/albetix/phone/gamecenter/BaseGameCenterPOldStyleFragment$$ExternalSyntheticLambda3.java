/*
 * Relays LiveData emissions to a quick adapter: each emitted value is cast to a list of strings
 * and replaces the adapter's whole data set.
 */
package com.albetix.phone.gamecenter;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Observer that shows each emitted list of tab names in the tab adapter.
 */
public final class BaseGameCenterPOldStyleFragment$$ExternalSyntheticLambda3 implements Observer {
    /**
     * Set once in the constructor and used on every emission.
     */
    public final BaseQuickAdapter<String, BaseViewHolder> adapter;

    public BaseGameCenterPOldStyleFragment$$ExternalSyntheticLambda3(BaseQuickAdapter<String, BaseViewHolder> adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object value) {
        adapter.setNewData((List<String>) value);
    }
}
