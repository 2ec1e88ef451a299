/*
 * Top-level long-video page. On its first loadData or first setShowed(true), it fetches the home
 * categories. It builds one LongVideoViewTypeHolder page per category in a ViewPager and keeps two
 * indicators in step with it: a tab strip (indicatorTab) and an expandable label grid (indicator).
 * ivMore switches between them. init registers this holder on EventBus and adds a broadcast action
 * that lets child lists collapse the grid; removeFromParent undoes both. Page changes can come
 * from either indicator, from EventBus events, and from the OnPageToPosition calls.
 */
package com.albetix.phone.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.LongVideoSubCateListDialog;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.LongVideoMainPageBean;
import com.albetix.phone.bean.TopCateBean;
import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.custom.MyLabelFlowLayout;
import com.albetix.phone.custom.MyTabVpFlowLayout;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.event.LongVideoMainViewPagerEvent;
import com.albetix.phone.fragment.VideoMainFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.DpUtil;
import com.zhengsr.tablib.bean.TabConfig;
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter;
import com.zhengsr.tablib.view.adapter.TabFlowAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LongVideoViewPagerHolder extends AbsMainChildViewHolder implements VideoMainFragment.OnPageToPosition {

    /**
     * Set to true as soon as the request is sent, not when it succeeds, so a failed fetch is not
     * retried by loadData or setShowed.
     */
    private boolean isFirstLoad;
    protected MyViewPager mViewPager;
    /**
     * Stays null until the first successful response.
     */
    ArrayList<AbsMainChildViewHolder> mViewHolders;
    MyLabelFlowLayout indicator;
    MyTabVpFlowLayout indicatorTab;
    ImageView ivMore;
    //呈现在当前屏幕的大泽集合
    List<TopCateBean> suCateListOfCurrentPage;
    private TopNavItem navdata;

    public LongVideoViewPagerHolder(Context context, ViewGroup parentView, TopNavItem data) {
        super(context, parentView, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_view_stub_holder_longvideo;
    }

    public TopNavItem getNavItemInfo() {
        return navdata;
    }

    public MyViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void init() {
        super.init();
        ivMore = findViewById(R.id.ivMore);
        indicator = findViewById(R.id.indicator);
        indicatorTab = findViewById(R.id.indicatorTab);

        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        // Keeps up to five pages on each side of the current one alive, so their views and loaded
        // data stay put while swiping.
        mViewPager.setOffscreenPageLimit(5);
        // The registration is paired with the unregister in removeFromParent.
        EventBus.getDefault().register(this);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the pager to sit in a RelativeLayout. The click toggles two
                // states: with the tab strip showing, it switches to the label grid with margin 0
                // and the arrow rotated 180; otherwise it switches back to the tab strip with a 25
                // dp top margin.
                RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();

                if (indicatorTab.getVisibility() == View.VISIBLE) {
                    indicatorTab.setVisibility(View.GONE);
                    indicator.setVisibility(View.VISIBLE);
                    ivMore.setRotation(180);
                    layoutParams.topMargin = DpUtil.dp2px(0);
                } else {
                    indicatorTab.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.GONE);
                    ivMore.setRotation(0);
                    layoutParams.topMargin = DpUtil.dp2px(25);
                }
                mViewPager.setLayoutParams(layoutParams);
                mViewPager.requestLayout();

            }
        });
        // A long press opens the grid of the categories (LongVideoSubCateListDialog); the one picked
        // comes back as a LongVideoMainViewPagerEvent.
        ivMore.setOnLongClickListener(v -> {
            if (suCateListOfCurrentPage != null) {
                Intent intent = new Intent(mContext, LongVideoSubCateListDialog.class);
                // Copied into an ArrayList because List itself is not Serializable, which the
                // putExtra overload needs.
                intent.putExtra("suCateList", new ArrayList<>(suCateListOfCurrentPage));
                mContext.startActivity(intent);
            }
            // Returning true consumes the long press, so the click toggle does not also fire.
            return true;
        });


        // Acts only while the label grid is showing; performClick then toggles back to the tab
        // strip.
        BroadcastManager.getInstance(mContext).addAction(LongVideoHidenTopMenue, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (indicatorTab != null && indicatorTab.getVisibility() != View.VISIBLE) {
                    ivMore.performClick();
                }
            }
        });

    }

    @Override
    public void onPageToFirstPage() {
        // Skips the call when the pager is already on page 0.
        if(mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        }

    }

    /**
     * A public static action name, also used by LongVideoMainViewTypeHolder to send the collapse
     * broadcast.
     */
    public static String LongVideoHidenTopMenue = "LongVideoHidenTopMenue";

    private void getData() {
        HttpUtil.getMovieHome(new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 means success, and the payload is parsed from info[0]. Any other code
                // only shows msg, so the pager keeps no pages.
                if (code == 0) {

                    LongVideoMainPageBean data = new Gson().fromJson(info[0], new TypeToken<LongVideoMainPageBean>() {
                    }.getType());

                    LongVideoViewPagerHolder.this.data = data;

                    ArrayList arrayList = new ArrayList();
                    mViewHolders = new ArrayList<>();
                    // Holders and names are filled in the same order, so label index, tab index
                    // and page index all refer to the same category.
                    for (int i = 0; i < data.getCateList().size(); i++) {
                        TopCateBean cateBean = data.getCateList().get(i);
                        mViewHolders.add(new LongVideoViewTypeHolder( mContext,mViewPager,  cateBean));
                        arrayList.add(cateBean.getName());
                    }
                    List<View> views = new ArrayList<>();

                    // Every category page loads its data here at once, not when it is first shown.
                    for (AbsMainChildViewHolder item : mViewHolders) {
                        views.add(item.getContentView());
                        item.loadData();
                    }

                    indicator.setAdapter(new LabelFlowAdapter<String>(R.layout.item_labelindicator, arrayList) {
                        @Override
                        public void bindView(View view, String s, int position) {

                            setText(view, R.id.tvTitle, s);
                        }

                        // Choosing a label moves the pager, and if the grid was expanded it
                        // collapses back to the tab strip.
                        @Override
                        public void onItemClick(View view, String s, int position) {
                            super.onItemClick(view, s, position);
                            mViewPager.setCurrentItem(position);
                            if (indicatorTab.getVisibility() != View.VISIBLE) {
                                ivMore.performClick();
                            }
                        }

                        @Override
                        public void onItemSelectState(View view, boolean selected) {
                            super.onItemSelectState(view, selected);
                            view.setSelected(selected);
                        }
                    });
                    // Only one label can be selected, matching the single current page.
                    indicator.setMaxSelectCount(1);
                    indicator.setSelects(0);


                    TabConfig config = new TabConfig.Builder()
                            .setTextId(R.id.tvTitle)
                            .build();

                    indicatorTab.setTabConfig(config);
                    indicatorTab.setAdapter(new TabFlowAdapter<String>(R.layout.item_labelindicator, arrayList) {
                        @Override
                        public void bindView(View view, String s, int position) {
                            setText(view, R.id.tvTitle, s);
                        }

                        @Override
                        public void onItemClick(View view, String s, int position) {
                            super.onItemClick(view, s, position);
                            indicatorTab.updateSelect();
                        }
                    });
                    mViewPager.setAdapter(new ViewPagerAdapter(views));
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            indicator.setSelect(position);
                            indicatorTab.setCurrentIndex(position);
                            indicatorTab.updateSelect();
                            mPosition = position;

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // Once the tabs are bound to the pager, both indicators are reset to the first
                    // category.
                    indicatorTab.setViewPager(mViewPager);
                    indicatorTab.setCurrentIndex(0);
                    indicatorTab.updateSelect();
                    // Assigned only after the pages are built, which is what enables the
                    // long-press category list.
                    suCateListOfCurrentPage = data.getCateList();
                    indicator.setSelect(0);
                    indicatorTab.setCurrentIndex(0);
                    indicatorTab.updateSelect();

                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void viewPagerPosition(LongVideoMainViewPagerEvent setViewPagerPagerEvent) {
        // Handled on the main thread because it changes the pager; the event carries the index of
        // the chosen category.
        mViewPager.setCurrentItem(setViewPagerPagerEvent.getPositioin());
    }

    public void onRefresh() {
        // Needs a successful fetch first, because mViewHolders is null until then. Only
        // LongVideoViewTypeHolder pages are refreshed.
        if (mViewHolders.get(mPosition) instanceof LongVideoViewTypeHolder) {
            ((LongVideoViewTypeHolder) mViewHolders.get(mPosition)).onRefresh();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // loadData and setShowed(true) share this guard, so whichever runs first starts the single
        // fetch.
        if (!isFirstLoad) {
            getData();
            isFirstLoad = true;
        }
    }


    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        navdata = (TopNavItem) args[0];

    }

    @Override
    public void setShowed(boolean resume) {
        super.setShowed(resume);
        if (resume) {
            if (!isFirstLoad) {
                getData();
                isFirstLoad = true;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the holder also runs the cleanup in removeFromParent.
        removeFromParent();
    }


    @Override
    public void removeFromParent() {
        super.removeFromParent();
        EventBus.getDefault().unregister(this);
        // Removes the collapse action added in init, so a later broadcast no longer reaches this
        // holder's views.
        BroadcastManager.getInstance(mContext).destroy(LongVideoHidenTopMenue);
    }

    private LongVideoMainPageBean data;

    @Override
    public void onPageToPosition() {
        // Unlike onPageToFirstPage, this always sets page 0, even when it is already current.
        mViewPager.setCurrentItem(0);
    }


}
