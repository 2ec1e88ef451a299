/*
 * Each page is a list of option beans. Binding a page builds a LotteryOptionPagerAdapterContent on
 * that page's RecyclerView, and every page shares the one callback. A page's mode key is taken
 * from the extData of its first option and cast to String; an empty page gives null. The inner
 * adapters work on these same bean lists, so selections cleared here show once the pages are
 * rebound.
 */
package com.albetix.phone.gamecenter.marksix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;

import java.util.List;

/**
 * The pages of Mark Six's play modes. Choosing another mode's tab drops the choices made on the
 * other pages, so a bet holds one mode's options.
 */
public class LotteryOptionPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<List<LotteryOptionBean>> mPages;
    private final String mType;
    private final LotteryOptionPagerAdapterContent.OnOptionSelectCallback mCallback;

    public LotteryOptionPagerAdapter(Context context, List<List<LotteryOptionBean>> pages, String type, LotteryOptionPagerAdapterContent.OnOptionSelectCallback callback) {
        mContext = context;
        mPages = pages;
        mType = type;
        mCallback = callback;
    }

    /**
     * Clears isSelected on every page except position, for example pages 0 and 2 when tab 1 of 3
     * is chosen. It then reports betting as disabled and an empty selection under the new page's
     * mode key.
     */
    public void onTabSelected(int position) {
        for (int i = 0; i < mPages.size(); i++) {
            if (i != position) {
                for (LotteryOptionBean option : mPages.get(i)) {
                    option.isSelected = false;
                }
            }
        }
        notifyDataSetChanged();
        mCallback.onBetEnableChange(false);
        List<LotteryOptionBean> page = mPages.get(position);
        mCallback.setOptionBeanSet(new java.util.LinkedHashSet<>(), page.isEmpty() ? null : (String) page.get(0).extData, null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_sixmark_options, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        List<LotteryOptionBean> page = mPages.get(position);
        // A new content object is built on every bind and replaces the inner RecyclerView's layout
        // manager and adapter, so a recycled page view shows the bound page's options.
        new LotteryOptionPagerAdapterContent(mContext, holder.itemView.findViewById(R.id.recyclerView), page,
                page.isEmpty() ? null : (String) page.get(0).extData, mCallback);
    }

    @Override
    public int getItemCount() {
        return mPages == null ? 0 : mPages.size();
    }
}
