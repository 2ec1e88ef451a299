/*
 * Hosts a horizontally paged set of child holders built from the tags of one TopNavItem, with a
 * single-select label row as the tab strip when there are two or more tags. init turns each tag of
 * a known type into a child page and wires the pager and label row so that changing pages moves
 * the label selection and marks only the current child as shown. loadData and setShowed load every
 * child once, guarded by isFirstLoad. Refresh calls go only to the current child. The position,
 * the load flag, data and each child's own state round-trip through a Bundle.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.bean.TopNavTab;
import com.albetix.phone.custom.MyLabelFlowLayout;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.fragment.VideoMainFragment;
import com.albetix.phone.utils.NavUtil;
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoMainRecommendViewPaperHolder extends AbsMainViewHolder implements VideoMainFragment.OnPageToPosition {
    MyLabelFlowLayout indicator;
    View loIndicator;
    private MyViewPager mViewPager;
    /**
     * Set to true once every child has had loadData called; despite the name, true means the first
     * load already happened, so loadData and setShowed skip it.
     */
    private boolean isFirstLoad;
    /**
     * Pages in pager order: index i here is page i of the adapter and, with several tags, label i
     * of the indicator.
     */
    ArrayList<AbsMainChildViewHolder> mViewHolders;
    LabelFlowAdapter adapter;
    private TopNavItem data;

    /**
     * Bundle keys shared by onSaveViewState and onRestoreViewState; the per-child bundles are
     * nested under KEY_VIEW_HOLDERS.
     */
    private static final String KEY_CURRENT_POSITION = "key_current_position";
    private static final String KEY_VIEW_HOLDERS = "key_view_holders";
    private static final String KEY_IS_FIRST_LOAD = "key_is_first_load";
    private static final String KEY_DATA = "key_data";
    private static final String KEY_INDICATOR_POSITION = "key_indicator_position";

    public VideoMainRecommendViewPaperHolder(Context context, ViewGroup parentView, TopNavItem data) {
        super(context, parentView, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_videomainrecommendviewpaper;
    }

    @Override
    public void init() {
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        // Keeps up to five pages on each side alive, so with six pages or fewer none is torn down
        // while swiping.
        mViewPager.setOffscreenPageLimit(5);
        indicator = (MyLabelFlowLayout) findViewById(R.id.myLabelFlowLayout);
        loIndicator = findViewById(R.id.loIndicator);
        // The branch below reads data, so processArguments must have stored a TopNavItem before
        // init runs.
        mViewHolders = new ArrayList<>();

        // 构建ViewPager内部的holder
        if (data.getTags() == null ||
                data.getTags().isEmpty() ||
                data.getTags().size() == 1) {
            // With zero or one tag there is no tab strip; a null or empty tag list still gets one
            // default recommend page, while a single tag of a type other than the three handled
            // gives no page at all.
            indicator.setVisibility(View.GONE);
            if (data.getTags() != null && data.getTags().size() == 1) {
                TopNavTab tab = data.getTags().get(0);
                if ("recommend_recommend".equals(tab.getTag_type())) {
                    VideoMainRecommendViewHolder recommendViewHolder =
                            new VideoMainRecommendViewHolder(mContext, mViewPager);
                    mViewHolders.add(recommendViewHolder);
                } else if ("web".equals(tab.getTag_type())) {
                    // Web tabs have their address decoded before the holder gets it, while game
                    // tabs pass getUrlSt unchanged.
                    String url = NavUtil.INSTANCE.decodeUrl(tab.getUrlSt());
                    MainUrlViewHolder holder = new MainUrlViewHolder(mContext, mViewPager, url);
                    mViewHolders.add(holder);
                } else if ("game".equals(tab.getTag_type())) {
                    GameWebViewHolder holder = new GameWebViewHolder(mContext, mViewPager, tab.getUrlSt());
                    mViewHolders.add(holder);
                }
            } else {
                VideoMainRecommendViewHolder recommendViewHolder =
                        new VideoMainRecommendViewHolder(mContext, mViewPager);
                mViewHolders.add(recommendViewHolder);
            }
            loIndicator.setVisibility(View.GONE);
            // 重新调整mViewPager布局参数

            RelativeLayout.LayoutParams layoutParams
                    = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            // The top margin is cleared so the pager starts at the top once the indicator row is
            // hidden.
            layoutParams.topMargin = 0;
            mViewPager.setLayoutParams(layoutParams);

        } else {
            loIndicator.setVisibility(View.VISIBLE);
            // Only the tabs of a type that gets a page below are shown, so tab i stays page i.
            List<TopNavTab> tabs = new ArrayList<>();
            for (TopNavTab tab : data.getTags()) {
                // For tags of types recommend_recommend, video and web, tabs keeps the first and
                // third, and the loop below builds pages for the same two, so label 1 and page 1
                // both mean the web tag.
                if ("recommend_recommend".equals(tab.getTag_type()) || "web".equals(tab.getTag_type()) || "game".equals(tab.getTag_type())) {
                    tabs.add(tab);
                }
            }
            indicator.setAdapter(adapter = new LabelFlowAdapter<TopNavTab>(
                    R.layout.item_labelindicator, tabs){
                @Override
                public void bindView(View view, TopNavTab data, int position) {
                    setText(view, R.id.tvTitle, data.getTag_name());
                }

                @Override
                public void onItemClick(View view, TopNavTab data, int position) {
                    super.onItemClick(view, data, position);
                    // Clicking a label moves the pager, whose onPageSelected then selects that
                    // label and updates which child is shown.
                    mViewPager.setCurrentItem(position);
                }

                @Override
                public void onItemSelectState(View view, boolean isSelected) {
                    super.onItemSelectState(view, isSelected);
                    // The label view's own selected state follows the indicator's selection.
                    view.setSelected(isSelected);
                }
            });
            for (TopNavTab tab : data.getTags()) {
                if ("recommend_recommend".equals(tab.getTag_type())) {
                    VideoMainRecommendViewHolder recommendViewHolder =
                            new VideoMainRecommendViewHolder(mContext, mViewPager);
                    mViewHolders.add(recommendViewHolder);
                } else if ("web".equals(tab.getTag_type())) {
                    String url = NavUtil.INSTANCE.decodeUrl(tab.getUrlSt());
                    MainUrlViewHolder holder = new MainUrlViewHolder(mContext, mViewPager, url);
                    mViewHolders.add(holder);
                } else if ("game".equals(tab.getTag_type())) {
                    GameWebViewHolder holder = new GameWebViewHolder(mContext, mViewPager, tab.getUrlSt());
                    mViewHolders.add(holder);
                }
            }

            // One label at a time can be selected, and the first starts selected to match the
            // pager's initial page 0.
            indicator.setMaxSelectCount(1);
            indicator.setSelects(0);
        }

        // Each child's content view becomes one adapter page, in mViewHolders order.
        List<View> views = new ArrayList<>();
        for (AbsMainChildViewHolder holder : mViewHolders) {
            views.add(holder.getContentView());
        }
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mPosition is updated on every page change in either layout, so onRefresh,
                // getCurrentDisplay, setShowed and refreshView act on the visible page.
                mPosition = position;
                // Label sync and show toggling run only with two or more tags; a single page has
                // nothing to switch to.
                if (data.getTags() != null &&
                        !data.getTags().isEmpty() &&
                        data.getTags().size() != 1){
                    indicator.setSelect(position);
                    // Exactly the selected child ends up shown and all others hidden; the mShowed
                    // checks skip children already in the wanted state.
                    for (int i = 0; i < mViewHolders.size(); i++) {
                        if (i == position) {
                            if (!mViewHolders.get(position).mShowed) {
                                mViewHolders.get(position).setShowed(true);
                            }
                        } else {
                            if (mViewHolders.get(i).mShowed) {
                                mViewHolders.get(i).setShowed(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // All children load together, not just the visible one, and only the first time either
        // this or setShowed(true) gets here.
        if (!isFirstLoad) {
            for (AbsMainChildViewHolder viewHolder : mViewHolders) {
                viewHolder.loadData();
            }
            isFirstLoad = true;
        }
    }

    public void onRefresh() {
        // Only a recommend page is refreshed; on a web or game page, or with mPosition past the
        // last page, nothing happens.
        if (mPosition < mViewHolders.size() && mViewHolders.get(mPosition) instanceof VideoMainRecommendViewHolder) {
            ((VideoMainRecommendViewHolder) mViewHolders.get(mPosition)).onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying also detaches every child and unregisters this holder from the default
        // EventBus through removeFromParent.
        removeFromParent();
    }

    @Override
    public void removeFromParent() {
        // Children are detached before this holder's own view, and the null check lets this run
        // even before init has built the list.
        if (mViewHolders != null) {
            for (AbsMainChildViewHolder viewHolder : mViewHolders) {
                if (viewHolder != null) {
                    viewHolder.removeFromParent();
                }
            }
        }
        super.removeFromParent();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        if (mViewHolders != null) {
            for (int i = 0; i < mViewHolders.size(); i++) {
                // The current child follows showed, so hiding this holder hides it too; other
                // children are only ever hidden here.
                if (i == mPosition) {
                    // 显示
                    mViewHolders.get(mPosition).setShowed(showed);
                } else {
                    if (mViewHolders.get(i).mShowed) {
                        mViewHolders.get(i).setShowed(false);
                    }
                }
            }
        }
        // Becoming visible triggers the same one-time load of all children as loadData, sharing
        // isFirstLoad so it runs at most once across both.
        if (showed) {
            if (!isFirstLoad) {
                for (AbsMainChildViewHolder viewHolder : mViewHolders) {
                    viewHolder.loadData();
                }
                isFirstLoad = true;
            }
        }
    }

    @Override
    public void onPageToPosition() {

    }

    public AbsMainChildViewHolder getCurrentDisplay() {
        // Returns null when there are no pages or mPosition is past the last one, so callers must
        // check.
        if (mViewHolders != null && mViewHolders.size() > 0 && mPosition < mViewHolders.size()){
            return mViewHolders.get(mPosition);
        }
        return null;
    }

    @Override
    public void onPageToFirstPage() {

    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        // The first argument must be the TopNavItem; any other type fails the cast with a
        // ClassCastException.
        data = (TopNavItem) args[0];
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 保存当前VideoMainRecommendViewPaperHolder的状态
     */
    @Override
    public void onSaveViewState(Bundle outState) {
        super.onSaveViewState(outState);
        if (outState != null) {
            outState.putInt(KEY_CURRENT_POSITION, mPosition);
            outState.putBoolean(KEY_IS_FIRST_LOAD, isFirstLoad);
            if (indicator != null) {
                // The label index is stored apart from mPosition, though with several tags
                // onPageSelected keeps the two equal.
                outState.putInt(KEY_INDICATOR_POSITION, indicator.getSelectedIndex());
            }
            // 保存 data 状态
            outState.putSerializable(KEY_DATA, data);
            // 保存 mViewHolders 状态
            if (mViewHolders != null && !mViewHolders.isEmpty()) {
                // Each child writes into its own Bundle, filed under holder_ plus its index, so
                // three pages give holder_0, holder_1 and holder_2.
                Bundle holdersBundle = new Bundle();
                for (int i = 0; i < mViewHolders.size(); i++) {
                    Bundle holderBundle = new Bundle();
                    mViewHolders.get(i).saveState(holderBundle);
                    holdersBundle.putBundle("holder_" + i, holderBundle);
                }
                outState.putBundle(KEY_VIEW_HOLDERS, holdersBundle);
            }
        }
    }

    /**
     * 恢复VideoMainRecommendViewPaperHolder的状态
     */
    @Override
    public void onRestoreViewState(Bundle savedInstanceState) {
        super.onRestoreViewState(savedInstanceState);
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
            isFirstLoad = savedInstanceState.getBoolean(KEY_IS_FIRST_LOAD, false);
            // data is replaced here, but the pages were already built by init, so the new value
            // affects only later reads such as the tag count in onPageSelected.
            data = (TopNavItem) savedInstanceState.getSerializable(KEY_DATA);
            Bundle holdersBundle = savedInstanceState.getBundle(KEY_VIEW_HOLDERS);
            if (holdersBundle != null && mViewHolders != null) {
                // Children are matched by index: a saved entry with no child at that index is
                // ignored, and a child with no saved entry keeps its current state.
                for (int i = 0; i < mViewHolders.size(); i++) {
                    Bundle holderBundle = holdersBundle.getBundle("holder_" + i);
                    if (holderBundle != null) {
                        mViewHolders.get(i).restoreState(holderBundle);
                    }
                }
            }
            if (mViewPager != null) {
                mViewPager.setCurrentItem(mPosition, false);
            }
            if (indicator != null) {
                int indicatorPosition = savedInstanceState.getInt(KEY_INDICATOR_POSITION, 0);
                indicator.setSelect(indicatorPosition);
            }
            if (mViewHolders != null) {
                // Unlike onPageSelected, this calls setShowed on every child without checking
                // mShowed, so each child is told its state explicitly.
                for (int i = 0; i < mViewHolders.size(); i++) {
                    if (i == mPosition) {
                        // 显示
                        mViewHolders.get(i).setShowed(true);
                    } else {
                        // 隐藏
                        mViewHolders.get(i).setShowed(false);
                    }
                }
            }
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Only the current child is refreshed; a negative or out-of-range mPosition skips the
        // call.
        if (mViewHolders != null && mPosition >= 0 && mPosition < mViewHolders.size()) {
            AbsMainChildViewHolder currentHolder = mViewHolders.get(mPosition);
            if (currentHolder != null) {
                currentHolder.refreshView();
            }
        }
    }
}
