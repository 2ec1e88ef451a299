/*
 * Fetches the task list from the server, groups its entries by their "group" field and shows one
 * tab with a scrolling list for each group. loadData runs once the views are found in
 * onActivityCreated. Its callback fills mTitles, mData and mDataGroupNameID, and showView builds
 * the ViewPager and the MagicIndicator tab bar from them only when at least one named group
 * exists. Tabs and pages share indices through mTitles. titleGroupId, when set before the data
 * arrives, picks the tab to jump to after binding, and showBottomNavigation makes onCreateDialog
 * build the dialog itself.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.TaskInfoAdapter;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TaskDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    MagicIndicator mMagicIndicator;
    TextView mTips;
    List<String> mTitles;
    /**
     * Maps a title_group_id to its group name so showView can turn titleGroupId into a tab index.
     */
    Map<String, String> mDataGroupNameID;
    /**
     * Entries for each group name; its keys are exactly the names in mTitles, so both adapters
     * report the same count.
     */
    Map<String, List<JSONObject>> mData;
    ViewPager viewPager;
    /**
     * When set, showView tries to open the tab whose group carries this title_group_id.
     */
    public String titleGroupId;
    public boolean showBottomNavigation = false;
    @Override
    public boolean canCancel() {
        return false;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);

        mMagicIndicator = (MagicIndicator) mRootView.findViewById(R.id.magic_indicator);
        mTips = mRootView.findViewById(R.id.tips);
        this.viewPager = mRootView.findViewById(R.id.viewPager);

        loadData();
    }

    /**
     * Hides the empty tip and the tab bar before the request, so a reload starts blank; the
     * callback decides which one to show again.
     */
    public void loadData() {
        mTips.setVisibility(View.GONE);
        mMagicIndicator.setVisibility(View.GONE);
        HttpUtil.getTaskList(new CommonCallback<List<JSONObject>>() {
            @Override
            public void callback(List<JSONObject> bean) {
                // A null result leaves both views hidden and keeps the earlier data.
                if (bean != null) {
                    mTitles = new ArrayList<>();
                    mData = new HashMap<>();
                    // An empty list shows the tip and returns before showView, so no adapter is
                    // set.
                    if (bean.size() == 0) {
                        mTips.setVisibility(View.VISIBLE);
                        return;
                    }
                    mMagicIndicator.setVisibility(View.VISIBLE);

                    // Groups keep the order in which their names first appear, e.g. entries with
                    // groups A, B, A give mTitles [A, B] and mData {A: two entries, B: one};
                    // entries with a null or empty group are skipped.
                    for (JSONObject jsonObject : bean) {
                        String group = jsonObject.getString("group");
                        String titleGroupId = jsonObject.getString("title_group_id");
                        if (!mTitles.contains(group) && group != null && !group.isEmpty()) {
                            mTitles.add(group);
                            if(mDataGroupNameID == null){
                                mDataGroupNameID = new HashMap<>();
                            }
                            // Only the first entry of each group registers its title_group_id; an
                            // id on a later entry of the same group is not mapped.
                            if(titleGroupId != null && titleGroupId.length() > 0){
                                mDataGroupNameID.put(titleGroupId, group);
                            }

                        }
                        if(mData.containsKey(group)){
                            mData.get(group).add(jsonObject);
                        }else{
                            if(group != null && !group.isEmpty()) {
                                List<JSONObject> list = new ArrayList<>();
                                list.add(jsonObject);
                                mData.put(group, list);
                            }
                        }
                    }
                    // Reached when no entry had a group name; the tab bar is already visible, and
                    // the tip is shown as well.
                    if(mData.size() == 0){
                        mTips.setVisibility(View.VISIBLE);
                        return;
                    }
                    showView();
                }
            }
        });
    }

    private void showView() {
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Equals mTitles.size(), since both collections grow under the same first-seen,
                // non-empty group test.
                return mData.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a new vertical RecyclerView listing the entries of the group at the
                // same index in mTitles; destroyItem removes it again.
                RecyclerView rv = new RecyclerView(getContext());
                rv.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rv.setLayoutManager(layoutManager);
                TaskInfoAdapter adapter = new TaskInfoAdapter(mContext);
                adapter.setList(mData.get(mTitles.get(position)));
                rv.setAdapter(adapter);
                container.addView(rv);
                return rv;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FE298C"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(mTitles.get(index));
                titleView.setTextSize(14);
                titleView.setTextColor(Color.GRAY);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.parseColor("#FE298C"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the indicator at once and then moves the pager, keeping the tab
                        // highlight and the page in step.
                        mMagicIndicator.onPageSelected(index);
                        mMagicIndicator.onPageScrolled(index, 0, 0);
                        viewPager.setCurrentItem(index);
                    }
                });
                // Clicking the first title as it is built selects tab 0 by default.
                if (index == 0) {
                    titleView.performClick();
                }
                return titleView;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, viewPager);
        // The jump is posted 500 ms later on a Handler for the current thread, after the navigator
        // and pager are bound.
        if(this.titleGroupId != null && this.titleGroupId.length() > 0){
            new Handler().postDelayed( new Runnable(){
                public void run() {
                    String title = mDataGroupNameID.get(titleGroupId);
                    int position = mTitles.indexOf(title);
                    // Position 0 needs no move because it is already selected, and -1 from an
                    // unknown id fails the test; e.g. an id mapped to the third group gives 2 and
                    // selects that tab.
                    if(position > 0 && position < 1000){
                        mMagicIndicator.onPageSelected(position);
                        mMagicIndicator.onPageScrolled(position, 0, 0);
                        viewPager.setCurrentItem(position);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflates the layout into mRootView and sets mContext here so that onActivityCreated can
        // find its views; the language is switched before the Dialog is created.
        if(this.showBottomNavigation){
            mContext = getActivity();
            mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
            AppConfig.getInstance().switchLanguage(mContext);
            Dialog dialog = new Dialog(mContext, getDialogStyle());
            dialog.setContentView(mRootView);
            dialog.setCancelable(canCancel());
            dialog.setCanceledOnTouchOutside(canCancel());
            setWindowAttributes(dialog.getWindow());
            return dialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void setWindowAttributes(Window window) {
        // The window is 320 dp wide, as high as its content and centred; assigning flags replaces
        // every earlier flag with FLAG_LAYOUT_NO_LIMITS alone.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= DpUtil.dp2px(320);
        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        int flag = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.flags = flag;
        window.setAttributes(params);
    }

}
