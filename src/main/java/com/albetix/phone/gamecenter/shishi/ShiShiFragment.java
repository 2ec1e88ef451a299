/*
 * Builds the shishi betting area as a two-level pager: a left tab list picks one way, an outer
 * ViewPager2 shows that way's page, and each page holds an inner ViewPager2 with a TabLayout for
 * its sub-groups. Both levels are fed by LiveData from the activity-scoped ShiShiViewModel, whose
 * tabsData and optionsData arrive in matching order. Selections live on the option beans
 * themselves, so getSelectOptions and the bet button state come from the view model scanning every
 * page.
 */
package com.albetix.phone.gamecenter.shishi;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ryan.baselib.util.DensityUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivitySSC;
import com.albetix.phone.activity.CenterLotteryDialogSCC;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.databinding.LayoutShishiContentBinding;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;
import com.albetix.phone.gamecenter.marksix.LotteryOptionPagerAdapter;
import com.albetix.phone.gamecenter.marksix.LotteryOptionPagerAdapterContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShiShiFragment extends BaseGameCenterPOldStyleFragment {
    /**
     * Index of the highlighted left tab, which is also the page shown in vpContent; it starts at
     * the first tab.
     */
    private int mCurrentSelectTabIndex = 0;
    private LotteryOptionPagerAdapter mLotteryOptionAdapter;

    @Override
    public String getGameType() {
        return GameType.SHISHI.type;
    }

    @Override
    public List<LotteryOptionBean> getSelectOptions() {
        ShiShiViewModel vm = (ShiShiViewModel) mBaseViewModel;
        return vm.getSelectOptions();
    }

    @Override
    public void initOptionsContentView() {
        // The base RecyclerView is hidden and replaced by the inflated two-level layout added to
        // flContentContainer below.
        mRootBinding.rvContent.setVisibility(View.GONE);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Alpha 0x40 gives black at about a quarter opacity, drawn behind 10dp rounded corners.
        gradientDrawable.setColor(Color.parseColor("#40000000"));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(requireContext(),10));
        LayoutShishiContentBinding mContentBinding = LayoutShishiContentBinding.inflate(LayoutInflater.from(requireContext()));
        mContentBinding.getRoot().setBackground(gradientDrawable);
        initLeftTabs(mContentBinding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        int margin = DensityUtils.dp2px(requireContext(),15);
        // 15dp on the left, right and bottom, none on top.
        lp.setMargins(margin,0,margin,margin);
        mRootBinding.flContentContainer.addView(mContentBinding.getRoot(),lp);
       
    }

    /**
     * Each inner page gets one list of options and binds it through
     * LotteryOptionPagerAdapterContent on that page's RecyclerView.
     */
    private BaseQuickAdapter<ArrayList<LotteryOptionBean>, BaseViewHolder> getChildViewPagerAdapter() {
        return new BaseQuickAdapter<ArrayList<LotteryOptionBean>, BaseViewHolder>(R.layout.layout_sixmark_options) {
            @Override
            public void convert(BaseViewHolder helper, ArrayList<LotteryOptionBean> item) {
                new LotteryOptionPagerAdapterContent(mContext, helper.getView(R.id.recyclerView), item, null, new LotteryOptionPagerAdapterContent.OnOptionSelectCallback() {
                    @Override
                    public void onBetEnableChange(boolean enable) {
                        // The flag passed in is ignored; the button is enabled when any option on
                        // any page is selected, so a pick left on an unseen tab still keeps it
                        // enabled.
                        betButtonEnableSwitch(!getSelectOptions().isEmpty());
                    }

                    @Override
                    public void setOptionBeanSet(Set<LotteryOptionBean> optionBeanSet, String key, String value) {
                    }
                });
            }
        };
    }

    private void initLeftTabs(LayoutShishiContentBinding mContentBinding) {
        ShiShiViewModel vm = (ShiShiViewModel) mBaseViewModel;
        BaseQuickAdapter<String,BaseViewHolder> leftListAdapter = new BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_mark_six_left_tab){
            @Override
            public void convert(BaseViewHolder helper, String item) {

            }

            // Binding is done here instead of in convert, so the row background depends only on
            // whether position equals mCurrentSelectTabIndex.
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                String item = getItem(position);
                int background = R.drawable.bg_sixmark_tab_normal;
                if (position == mCurrentSelectTabIndex) {
                    background = R.drawable.bg_sixmark_tab_select;
                }
                holder.<TextView>getView(R.id.tvTabText).setText(item);
                holder.setBackgroundRes(R.id.flContent,background);
            }
        };

        leftListAdapter.setOnItemClickListener((adapter, view, position) ->{
            selectTab(mContentBinding,adapter, view, position);
        });
        // Observers use the view lifecycle owner so they stop when the view is destroyed while the
        // activity-scoped view model lives on.
        vm.tabsData.observe(this.getViewLifecycleOwner(),it->{
            leftListAdapter.setNewData(it);
        });
        mContentBinding.rvLeftTab.setAdapter(leftListAdapter);

        // Swiping is off so the page changes only through selectTab, keeping the highlighted tab
        // and the shown page in step.
        mContentBinding.vpContent.setUserInputEnabled(false);
        ShiShiOptionsAdapter shiShiOptionsAdapter = new ShiShiOptionsAdapter(R.layout.layout_shishi_options);
        mContentBinding.vpContent.setAdapter(shiShiOptionsAdapter);
        // Page i of vpContent is the wrapper for way i, matching left tab i from tabsData.
        vm.optionsData.observe(this.getViewLifecycleOwner(),shiShiOptionsAdapter::setNewData);
    }

    private void selectTab(LayoutShishiContentBinding mContentBinding,BaseQuickAdapter adapter, View view, int position) {
        mContentBinding.vpContent.setCurrentItem(position);
        // Both rows are only marked for rebind here; they rebind after the field below is updated,
        // so moving from 0 to 2 redraws row 0 as normal and row 2 as selected.
        adapter.notifyItemChanged(mCurrentSelectTabIndex);
        adapter.notifyItemChanged(position);
        mCurrentSelectTabIndex = position;
        if (mLotteryOptionAdapter != null) mLotteryOptionAdapter.onTabSelected(position);
    }     
   


    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        // Scoped to the hosting activity, so the instance and its posted data outlive this
        // fragment's view.
        return new ViewModelProvider(requireActivity()).get(ShiShiViewModel.class);
    }

    @Override
    public void switchToNewStyle() {
        // Same hand-off as the one-car screen but with the shishi classes; the current activity
        // finishes after starting the new one.
        Class<?> newStyleActivityClzz = isDialogMode() ? CenterLotteryDialogSCC.class : CenterLotteryActivitySSC.class;
        Intent intent = new Intent(requireContext(), newStyleActivityClzz);
        intent.putExtra("type",getType());
        requireActivity().startActivity(intent);
        requireActivity().finish();
    }

    private class ShiShiOptionsAdapter extends BaseQuickAdapter<ShiShiOptionsWrapperBean,BaseViewHolder> {
        public ShiShiOptionsAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(BaseViewHolder helper, ShiShiOptionsWrapperBean item) {
            ViewPager2 viewPager = helper.getView(R.id.viewPager);
            // A recycled holder may still carry the mediator from its previous item under the
            // tab_layout tag; detaching it stops that mediator from changing the shared TabLayout.
            Object oldMediator = viewPager.getTag(R.id.tab_layout);
            if (oldMediator instanceof TabLayoutMediator) {
                ((TabLayoutMediator) oldMediator).detach();
            }
            viewPager.setUserInputEnabled(false);
            TabLayout tabLayout = helper.getView(R.id.tab_layout);
            BaseQuickAdapter adapter = getChildViewPagerAdapter();
            adapter.setNewData(item.options);
            // The adapter must be set before attach, since TabLayoutMediator.attach throws
            // IllegalStateException when the ViewPager2 has no adapter.
            viewPager.setAdapter(adapter);
            TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, ((tab, position) -> {
                // Tab text comes from item.tabs at the page's index, so tabs and options must have
                // equal length, as the view model builds them.
                tab.setText(item.tabs.get(position));
            }));
            mediator.attach();
            viewPager.setTag(R.id.tab_layout, mediator);
        }
    }

}
