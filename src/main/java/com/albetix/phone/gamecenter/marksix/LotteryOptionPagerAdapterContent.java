/*
 * Sets up a page's RecyclerView with a span grid and an options adapter over one shared list.
 * After each tap it reports whether anything is selected, then the ordered set of selected options
 * with the page's mode key and the tapped option's title. Because the layout manager and the
 * adapter hold the same list, span sizes and bound items line up by position.
 */
package com.albetix.phone.gamecenter.marksix;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.gamecenter.LotteryLayoutManager;
import com.albetix.phone.gamecenter.LotteryOptionsAdapter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One page of a play mode's options: a tap selects an option or takes it back, and the page
 * tells the screen its selection and mode.
 */
public class LotteryOptionPagerAdapterContent {
    private final List<LotteryOptionBean> mOptions;
    private final String mWay;

    public LotteryOptionPagerAdapterContent(Context context, RecyclerView recyclerView, List<LotteryOptionBean> options, String way, OnOptionSelectCallback callback) {
        mOptions = options;
        mWay = way;
        LotteryLayoutManager layoutManager = new LotteryLayoutManager(context);
        layoutManager.setList(options);
        recyclerView.setLayoutManager(layoutManager);
        LotteryOptionsAdapter adapter = new LotteryOptionsAdapter(context);
        adapter.setActionListener(bean -> {
            // The adapter flips the bean before calling this listener, so the first selection
            // enables betting and removing the last one disables it.
            callback.onBetEnableChange(adapter.hasItemSelect());
            callback.setOptionBeanSet(getSelected(), mWay, bean.getTitle());
        });
        adapter.setList(options);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The page's options chosen, in their order.
     */
    public Set<LotteryOptionBean> getSelected() {
        // The LinkedHashSet keeps the options in list order, not in the order they were tapped.
        Set<LotteryOptionBean> set = new LinkedHashSet<>();
        for (LotteryOptionBean option : mOptions) {
            if (option.isSelected) {
                set.add(option);
            }
        }
        return set;
    }

    public String getWay() {
        return mWay;
    }

    public interface OnOptionSelectCallback {
        void onBetEnableChange(boolean enable);

        void setOptionBeanSet(Set<LotteryOptionBean> optionBeanSet, String key, String value);
    }
}
