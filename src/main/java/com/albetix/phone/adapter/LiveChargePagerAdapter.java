/*
 * Builds one ViewPager page per ChargeInfo, each page being a LinearLayout that holds one inflated
 * cell per ChargeItem showing its icon, name and count. refreshList replaces the data and must run
 * before the pager asks for the count, because the list starts null. instantiateItem builds a page
 * the first time a position is requested and keeps it in a WeakHashMap by position, so later
 * requests reattach the same view instead of inflating again.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeInfo;
import com.albetix.phone.bean.ChargeItem;
import com.albetix.phone.glide.ImgLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LiveChargePagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Page cache keyed by position; destroyItem only detaches a view from the container and
     * refreshList does not clear this map, so an already built position keeps its old children
     * after new data arrives.
     */
    private WeakHashMap<Integer, View> views;
    private List<ChargeInfo> chargeInfos;
    private Map<Integer, Set<ChargeItem>> mSelectedOptionMap;
    LayoutInflater mInflater;
    private ActionListener actionListener;
    private int mainWidth;

    public LiveChargePagerAdapter(Context context) {
        mContext = context;
        views = new WeakHashMap<>();
        mInflater = LayoutInflater.from(mContext);
        mSelectedOptionMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return chargeInfos.size();
    }

    /**
     * instantiateItem returns the page view itself as the key object, so identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        if (view == null) {
            LinearLayout parentLin = (LinearLayout) mInflater.inflate(R.layout.item_charge_view, null);
            view = parentLin;


            // One LayoutParams instance is shared by all cells of the page; weight 1 gives each
            // cell an equal share of the free space along the layout's orientation.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;

            ChargeInfo chargeInfo = chargeInfos.get(position);
            List<ChargeItem> chargeItems = chargeInfo.getItem();

            View childView;
            for (int j = 0; j < chargeItems.size(); j++) {
                childView = getChildView(chargeItems.get(j));
                parentLin.addView(childView, params);

            }
            views.put(position, view);
        }

        container.addView(view);
        return view;
    }

    /**
     * Inflated without a parent, so the cell gets its layout params from the addView call in
     * instantiateItem.
     */
    private View getChildView(ChargeItem chargeItem) {
        View v = mInflater.inflate(R.layout.item_bag_view, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_bag);
        TextView title = (TextView) v.findViewById(R.id.tv_title);
        TextView mutile = (TextView) v.findViewById(R.id.tv_mutile);
        title.setText(chargeItem.getItem_name());
        mutile.setText(chargeItem.getItem_num());
        // The icon is loaded only when a path exists; otherwise the image view keeps whatever the
        // layout defines.
        if (!TextUtils.isEmpty(chargeItem.getItem_icon()))
            ImgLoader.display(chargeItem.getItem_icon(), imageView, R.mipmap.icon_default);

        return v;
    }

    public void onTabSelected(int position) {
    }

    public void refreshList(List<ChargeInfo> chargeInfos) {
        if (this.chargeInfos == null)
            this.chargeInfos = new ArrayList<>();
        this.chargeInfos.clear();
        this.chargeInfos.addAll(chargeInfos);
        this.notifyDataSetChanged();
    }

    public interface ActionListener {
        void onItemClick(ChargeInfo chargeInfo);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setWidth(int mainWidth) {
        this.mainWidth = mainWidth;
    }

}
