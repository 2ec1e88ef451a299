/*
 * Builds the Mark Six betting page inside the base game-center fragment: it hides the base list,
 * adds a rounded panel holding a left tab list and a view pager, and feeds both from the
 * activity-scoped MarkSixViewModel. tabsData fills the tabs, and each gameContentData emission
 * builds a new pager adapter. That adapter's callbacks turn the bet button on or off and store the
 * selected options and play key. getSelectOptions and onShowBetFragment later read those values.
 * Tab clicks and tab binding share mCurrentSelectTabIndex to keep the highlighted tab and the
 * pager page in step.
 */
package com.albetix.phone.gamecenter.marksix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ryan.baselib.util.DensityUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivityLHC;
import com.albetix.phone.activity.CenterLotteryDialogLHC;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.databinding.LayoutSixMarkContentBinding;
import com.albetix.phone.dialog.BettingConfirmFragment;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment$$ExternalSyntheticLambda3;
import com.albetix.phone.gamecenter.GameType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MarkSixFragment extends BaseGameCenterPOldStyleFragment {

    /**
     * Index of the highlighted tab; it starts at 0, matching the pager's first page.
     */
    private int mCurrentSelectTabIndex = 0;

    /**
     * Stays null until gameContentData first emits, and is replaced on every later emission.
     */
    private LotteryOptionPagerAdapter mLotteryOptionAdapter;

    /**
     * Copy of the set last reported by the pager callback; it is null until that callback first
     * runs with a non-null set.
     */
    private List<LotteryOptionBean> mSelectOptionList;

    @Override
    public String getGameType() {
        return GameType.MARK_SIX.type;
    }

    @Override
    public List<LotteryOptionBean> getSelectOptions(){
        // Returns the stored list itself, or a fresh empty list when nothing has been reported, so
        // callers never get null.
        if(mSelectOptionList != null){
            return mSelectOptionList;
        }
        return new ArrayList<>();
    }

    @Override
    public void initOptionsContentView() {
        // The options are shown in the panel added below instead of the base list.
        mRootBinding.rvContent.setVisibility(View.GONE);

        GradientDrawable drawable = new GradientDrawable();
        // Translucent black, with alpha 0x40 in the ARGB string.
        drawable.setColor(Color.parseColor("#40000000"));
        drawable.setCornerRadius(DensityUtils.dp2px(requireContext(),10));

        LayoutSixMarkContentBinding contentBinding = LayoutSixMarkContentBinding.inflate(LayoutInflater.from(requireContext()));
        contentBinding.getRoot().setBackground(drawable);
        initLeftTabs(contentBinding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        int margin = DensityUtils.dp2px(requireContext(),15);
        // Leaves 15dp on the left, right and bottom and none on top, so the panel sits directly
        // under the content above it.
        params.setMargins(margin,0,margin,margin);
        mRootBinding.flContentContainer.addView(contentBinding.getRoot(),params);
    }

    private void initLeftTabs(LayoutSixMarkContentBinding contentBinding){
        // The cast holds because initViewModel returns a MarkSixViewModel.
        MarkSixViewModel viewModel = (MarkSixViewModel) mBaseViewModel;
        BaseQuickAdapter<String, BaseViewHolder> tabAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mark_six_left_tab) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, String item) {
            }
            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                String tabContent = getItem(position);
                int bg = position == mCurrentSelectTabIndex ? R.drawable.bg_sixmark_tab_select : R.drawable.bg_sixmark_tab_normal;
                TextView textView = holder.getView(R.id.tvTabText);
                textView.setText(tabContent);
                holder.setBackgroundRes(R.id.flContent,bg);
            }
        };
        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A click on the tab that is already selected does nothing.
            if(mCurrentSelectTabIndex == position){
                return;
            }
            contentBinding.vpContent.setCurrentItem(position);
            // notifyItemChanged only schedules a rebind, and the index is updated below before the
            // next layout pass, so going from tab 0 to tab 2 redraws row 0 as normal and row 2 as
            // selected.
            adapter.notifyItemChanged(mCurrentSelectTabIndex);
            adapter.notifyItemChanged(position);
            mCurrentSelectTabIndex = position;
            // The pager adapter exists only after game content has arrived, so an early tab click
            // just moves the pager.
            if(mLotteryOptionAdapter != null){
                mLotteryOptionAdapter.onTabSelected(position);
            }
        });

        viewModel.tabsData.observe(getViewLifecycleOwner(),new BaseGameCenterPOldStyleFragment$$ExternalSyntheticLambda3(tabAdapter));
        contentBinding.rvLeftTab.setAdapter(tabAdapter);
        // Every emission creates a new adapter and sets it on the pager, replacing the previous
        // one.
        viewModel.gameContentData.observe(getViewLifecycleOwner(), listSixMarkOptionBeans -> {
            mLotteryOptionAdapter = new LotteryOptionPagerAdapter(getContext(),listSixMarkOptionBeans, getGameType(), new LotteryOptionPagerAdapterContent.OnOptionSelectCallback() {

                @Override
                public void onBetEnableChange(boolean enable) {
                    betButtonEnableSwitch(enable);
                }

                @Override
                public void setOptionBeanSet(Set<LotteryOptionBean> optionBeanSet, String key, String value) {
                    // A null set keeps the previous list, and an empty set also disables the bet
                    // button; the key is stored in both mWay and mWayStr either way.
                    if(optionBeanSet != null){
                        mSelectOptionList = new ArrayList<>(optionBeanSet);
                        if(mSelectOptionList.isEmpty()){
                            betButtonEnableSwitch(false);
                        }
                    }
                    mWay = key;
                    mWayStr = key;
                }
            });
            contentBinding.vpContent.setAdapter(mLotteryOptionAdapter);
        });
    }


    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        return new ViewModelProvider(requireActivity()).get(MarkSixViewModel.class);
    }

    @Override
    public void onShowBetFragment(BettingConfirmFragment fragment){
        // The confirmation dialog's title is the play key from the latest selection callback.
        fragment.setTitle(mWayStr);
    }

    @Override
    public void switchToNewStyle() {
        // Dialog mode opens the dialog page and otherwise the activity page; the current activity
        // is finished after the launch, so Back does not return to this page.
        Class<?> pageTarget = isDialogMode() ? CenterLotteryDialogLHC.class : CenterLotteryActivityLHC.class;
        Intent pageRouter = new Intent(requireContext(), pageTarget);
        pageRouter.putExtra("type", getType());
        requireActivity().startActivity(pageRouter);
        requireActivity().finish();
    }
}
