package com.albetix.phone.gamecenter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.albetix.phone.bean.LotteryOptionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the old-style option lists: rows of 12 spans, each option as wide as its kind
 * (ItemTypesInfo) asks; an option without a kind takes a whole row.
 */
public class LotteryLayoutManager extends GridLayoutManager {
    private static final int SPANS = 12;
    private List<LotteryOptionBean> mList = new ArrayList<>();

    public LotteryLayoutManager(Context context) {
        super(context, SPANS);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < 0 || position >= mList.size() || mList.get(position).type == null) {
                    return SPANS;
                }
                return SPANS / mList.get(position).type.spanSize;
            }
        });
    }

    public void setList(List<LotteryOptionBean> list) {
        mList = list == null ? new ArrayList<>() : list;
    }
}
