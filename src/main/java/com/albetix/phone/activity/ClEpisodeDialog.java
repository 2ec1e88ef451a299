/*
 * Shows a bottom-anchored episode picker for one video. main reads the current episode index, the
 * video and its full episode list from the launching intent, then splits the list into pages of
 * 30. The same page titles feed both a ViewPager of six-column grids and the tab strip bound to
 * it, and tab touches, tab clicks and pager swipes all move both widgets to the same page. Tapping
 * an episode updates the shared index and repaints the old and new cells; after 300 ms it posts a
 * SkitNmcPlayItemClickEvent carrying the absolute index and closes the screen. setEpisodesList
 * fills the header texts and the paid/VIP summary from the same list.
 */
package com.albetix.phone.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.MyTabVpFlowLayout;
import com.albetix.phone.event.SkitNmcPlayItemClickEvent;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.GridSpacingItemDecoration;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;
import com.zhengsr.tablib.bean.TabConfig;
import com.zhengsr.tablib.view.adapter.TabFlowAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 底部完整剧集对话框
 */
public class ClEpisodeDialog extends AbsActivity {

    /**
     * Static, so it is shared by every instance and must be set before onCreate runs; true also
     * hides the navigation bar with sticky immersive mode.
     */
    public static boolean isFullScreen = false;
    private View clEpisodeBackGroud;
    private View.OnSystemUiVisibilityChangeListener mOnSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                hidenNavigationBar();
            }
        }
    };
    private MyTabVpFlowLayout indicatorTab;
    private ViewPager viewPager;
    private ImageView ivCover;
    private TextView tvVideoTitleAll;
    private TextView tvVideoEpisode;
    private TextView tvUpdateTo;
    private TextView tvNoteAll;

    /**
     * Full episode list from the intent; every page shows a 30-item slice of it, and index points
     * into it.
     */
    ArrayList<VideoBean> listEpisodes;
    VideoBean mVideoBean1;
    /**
     * Absolute position across all pages, not a position within a page; it decides which cell is
     * highlighted and is the value sent with the play event.
     */
    private int  index;//选集下标

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same enter/exit pair is applied again in finish, so opening and closing use matching
        // bottom-panel animations.
        overridePendingTransition(R.anim.bottomview_anim_enter, R.anim.bottomview_anim_exit);
        super.onCreate(savedInstanceState);
        // These window attributes turn the activity into a bottom panel: no dimming behind it,
        // full width, height wrapped to content, and gravity BOTTOM set below.
        WindowManager.LayoutParams lp = getWindow().getAttributes();//获取对话框当前的参值
        lp.dimAmount = 0.0f;//设置背景全透明
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        // Both branches lay content out behind the system bars; only the full-screen branch also
        // hides the navigation bar, and IMMERSIVE_STICKY lets a swipe reveal it only temporarily.
        if (isFullScreen) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_clepisode;
    }

    @Override
    public void backClick(View view) {
        finish();
    }

    @Override
    public void finish() {
        // The transition is applied after super.finish so that it replaces the default closing
        // animation.
        super.finish();
        overridePendingTransition(R.anim.bottomview_anim_enter, R.anim.bottomview_anim_exit);
    }

    /**
     * 显示时设置背景透明
     */
    @Override
    public void onPostResume() {
        // Clearing the content view's background on each resume lets the transparent, undimmed
        // window show the screen underneath around the panel.
        super.onPostResume();
        View decorView = findViewById(android.R.id.content);
        decorView.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent));
    }

    /**
     * 生成分页标题
     */
    private List<String> generateEpisodePageTitles(List<VideoBean> videoBeans) {
        // Produces one 1-based range label per page of 30, with the last page clipped to the list
        // size. Example: 65 episodes give pageCount (65+29)/30 = 3 and labels 1-30, 31-60, 61-65;
        // an empty list gives no labels and therefore no pages.
        List<String> titles = new ArrayList<>();
        int totalSize = videoBeans.size();
        int pageSize = 30;
        int pageCount = (totalSize + pageSize - 1) / pageSize;

        for (int i = 0; i < pageCount; i++) {
            int start = i * pageSize + 1;
            int end = Math.min((i + 1) * pageSize, totalSize);
            titles.add(start + "-" + end);
        }

        return titles;
    }

    @Override
    public void main() {
        super.main();
        //选集下标
        index = getIntent().getIntExtra("index",0);
        // mVideoBean1 and listEpisodes are dereferenced below without checks, so the intent must
        // carry both extras; index falls back to 0 when absent.
        mVideoBean1 = getIntent().getParcelableExtra("data") ;
        listEpisodes = getIntent().getParcelableArrayListExtra("dataList") ;
        clEpisodeBackGroud = findViewById(R.id.clEpisodeBackGroud);
        // A tap on the backdrop view closes the screen the same way as the back action.
        clEpisodeBackGroud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivCover=findViewById(R.id.ivCover);
        ImgLoader.display(mVideoBean1.getCover(), ivCover,R.mipmap.icon_default);
        tvNoteAll=findViewById(R.id.tvNoteAll);
        tvVideoEpisode=findViewById(R.id.tvVideoEpisode);
        tvUpdateTo=findViewById(R.id.tvUpdateTo);
        tvVideoTitleAll=findViewById(R.id.tvVideoTitleAll);
        indicatorTab = findViewById(R.id.indicatorTab);
        viewPager= findViewById(R.id.viewPager);

        // The one titles list sizes the pager and labels the tabs, which keeps the page count and
        // the tab count equal.
        List<String> titles = generateEpisodePageTitles(listEpisodes);
        //ViewPager的Adapter
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets a fresh RecyclerView and adapter; destroyItem removes that view,
                // and isViewFromObject works because the returned object is the view itself.
                RecyclerView rvEpisode = new RecyclerView(mContext);
                rvEpisode.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                rvEpisode.setLayoutManager(new GridLayoutManager(mContext, 6));
                rvEpisode.addItemDecoration(new GridSpacingItemDecoration(6, DpUtil.dp2px(6), true));
                BaseQuickAdapter mAdapterEpisode = new BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.item_video_episode) {
                    @Override
                    public void convert(BaseViewHolder holder, VideoBean video) {
                        int realIndex;// 当前索引（在全部数据中的真实索引）
                        // position is the page index captured from instantiateItem; adding the
                        // holder's position within the page gives the absolute index. Example:
                        // page 2, cell 4 gives 2*30+4 = 64, shown as 65.
                        realIndex =  position *30 + holder.getAbsoluteAdapterPosition();// 每页的数据大小是30
                        holder.setText(R.id.tvNum, String.valueOf(realIndex + 1));// 展示的序号从1开始
                        // Only the cell whose absolute index equals index gets the highlight
                        // color, the chosen background and the playing-icon state; all others get
                        // the plain style.
                        holder.setTextColor(R.id.tvNum,ContextCompat.getColor(mContext,realIndex == index ?R.color.colorFF63AC:R.color.color919191));//点击态，非点击态
                        holder.setGone(R.id.ivPlaying, realIndex == index);//播放状态
                        holder.getView(R.id.clBg).setBackgroundResource(realIndex == index ?R.drawable.bg_item_video_episode_choose:R.drawable.bg_item_video_episode);//点击态，非点击态
                        holder.itemView.setClickable(true);
                        holder.itemView.setFocusable(true);
                        // On press the item asks both the pager's parent and the grid not to
                        // intercept, so a small finger movement does not turn the tap into a page
                        // swipe; the request is lifted on release or cancel. Returning false
                        // leaves the event to the normal click handling that reaches onItemClick.
                        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                            private float startX;
                            private float startY;
                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        // 请求父视图不拦截触摸事件
                                        viewPager.getParent().requestDisallowInterceptTouchEvent(true);
                                        rvEpisode.requestDisallowInterceptTouchEvent(true);
                                        break;
                                    case MotionEvent.ACTION_UP:
                                    case MotionEvent.ACTION_CANCEL:
                                        // 恢复父视图的触摸事件拦截
                                        viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                                        rvEpisode.requestDisallowInterceptTouchEvent(false);
                                        break;
                                }
                                return false;
                            }
                        });
                        // The pay tag depends on two string fields: VIP with a null or "0" cost
                        // gets the VIP badge, VIP with another cost gets VIP plus the paid label,
                        // non-VIP with a non-zero cost gets the paid label, and a free non-VIP
                        // episode passes false to setGone instead of the true passed here.
                        holder.setGone(R.id.tvPayTag, true);
                        if (video.getIs_vip() != null &&  video.getIs_vip().equals("1")) {
                            if(video.getCoin_cost() == null || video.getCoin_cost().equals("0")) {
                                holder.setText(R.id.tvPayTag, "VIP");
                                holder.setTextColor(R.id.tvPayTag, ContextCompat.getColor(mContext,R.color.color632300));
                                holder.setBackgroundRes(R.id.tvPayTag,R.mipmap.bg_skit_vip);
                            }else{
                                holder.setText(R.id.tvPayTag,"VIP"+ WordUtil.getString(R.string.video_paid));
                                holder.setTextColor(R.id.tvPayTag, ContextCompat.getColor(mContext,R.color.color66004D));
                                holder.setBackgroundRes(R.id.tvPayTag,R.mipmap.bg_skit_vippay);
                            }
                        }else {
                            if (video.getCoin_cost() != null && !video.getCoin_cost().equals("0")) {
                                holder.setText(R.id.tvPayTag, WordUtil.getString(R.string.video_paid));
                                holder.setTextColor(R.id.tvPayTag, ContextCompat.getColor(mContext, R.color.color66004D));
                                holder.setBackgroundRes(R.id.tvPayTag, R.mipmap.bg_skit_pay);
                            } else {
                                holder.setGone(R.id.tvPayTag, false);
                            }
                        }
                    }
                };
                mAdapterEpisode.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int itemPosition) {
                        // oldLocal converts the previous absolute index into a cell on this page,
                        // and it is refreshed only when it lies on this page. Example: index 35 on
                        // page 1 gives 5 and is repainted; index 10 on page 1 gives -20 and is
                        // skipped, since that cell belongs to another page's adapter.
                        int oldLocal = index - position * 30;
                        if (oldLocal >= 0 && oldLocal < mAdapterEpisode.getItemCount()) {
                            mAdapterEpisode.notifyItemChanged(oldLocal);
                        }
                        // Rebinds requested by notifyItemChanged run on a later layout pass, after
                        // index has been replaced, so the old cell draws unselected and the new
                        // one selected.
                        index = (position*30)+itemPosition;
                        mAdapterEpisode.notifyItemChanged(itemPosition);
                        // The 300 ms delay lets the new highlight show before the event is posted
                        // and the screen closes.
                        rvEpisode.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new SkitNmcPlayItemClickEvent(index));
                                finish();
                            }
                        },300);
                    }
                });
                rvEpisode.setAdapter(mAdapterEpisode);
                int pageSize = 3 * 10;
                // 分批加载数据（每30条数据是一页）
                List<VideoBean> list = listEpisodes;
                // Each page binds only its own slice, and start is always below the size because
                // the page count comes from the same list. Example: page 2 of 65 episodes gives
                // subList(60, 65).
                int start = position * pageSize;
                int end = Math.min(start + pageSize, list.size());
                List<VideoBean> sublist = list.subList(start, end);
                mAdapterEpisode.setNewData(sublist);// 只为 adapter 设置当前页的数据，而不是全部设置
                container.addView(rvEpisode);
                return rvEpisode;
            }
        });

        // The text id must match the tvTitle view that bindView writes each range label into.
        TabConfig tabConfig = new TabConfig.Builder().setTextId(R.id.tvTitle).build();
        indicatorTab.setTabConfig(tabConfig);
        indicatorTab.setAdapter(new TabFlowAdapter<String>(R.layout.item_labelindicator_skitepisode, titles) {
            @Override
            public void bindView(View view, String data, int i) {
                setText(view, R.id.tvTitle, data);
                // A press on a tab is consumed at ACTION_DOWN and routed to handleItemTouch, which
                // moves both the tab selection and the pager to that page.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            handleItemTouch(view, data, i);
                            return true;
                        }
                        return false;
                    }
                });
            }
            @Override
            public void onItemClick(View view, String s, int position) {
                super.onItemClick(view, s, position);
                indicatorTab.setCurrentIndex(position);
                indicatorTab.updateSelect();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Swiping pages keeps the selected tab in step with the pager.
                indicatorTab.setCurrentIndex(position);
                indicatorTab.updateSelect();
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        indicatorTab.setViewPager(viewPager);//指示器绑定 viewPager
        // Integer division picks the page holding the current episode, e.g. index 64 maps to tab
        // 2.
        indicatorTab.setCurrentIndex(index/ 30);//设置当前位置
        indicatorTab.updateSelect();
        setEpisodesList(listEpisodes);
    }
    /**
     * 统一处理项点击事件
     */
    private void handleItemTouch(View view, String data, int position) {
        // The tab is selected before the pager moves, and updateSelect then redraws the strip for
        // that index.
        indicatorTab.setCurrentIndex(position);
        viewPager.setCurrentItem(position);
        indicatorTab.updateSelect();
    }

    // eventIndex 面板内的下标
    private void handleItemClick(RecyclerView view, int position, int eventIndex) {
        view.getAdapter().notifyItemChanged(index);
        index = (position * 30) + eventIndex;
        view.getAdapter().notifyItemChanged(index);
        // 生成事件，根据不同的页数 30 * 0/1/2 + i  （i为每页数据点击的位置,其范围是[0,30)）
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new SkitNmcPlayItemClickEvent(index));
                finish();
            }
        },300);
    }

    /*********************************
     *   完整剧集列表
     *********************************/

    public void setEpisodesList(List<VideoBean> videoList) {
        // The title, the formatted view count with the total episode count, and the update line
        // all come from mVideoBean1, except that the update line uses the size of the passed list.
        tvVideoTitleAll.setText(mVideoBean1.getName());
        tvVideoEpisode.setText(WordUtil.getString(R.string.video_viewAndtotal_series,StringUtil.formatLikeNumber(mVideoBean1.getTotal_browse()),mVideoBean1.getTotal_episodes()));
        tvUpdateTo.setText(WordUtil.getString(R.string.skitepisodeupdateto,videoList.size()));

        boolean payTag = false;
        boolean vip = false;
        int paid = 0;

        // 遍历 videoList，统计付费或 VIP 的项
        for (VideoBean video : videoList) {
            // An episode counts toward paid when its coin cost is set and not "0" or when it is
            // flagged VIP, so paid counts both kinds together. Example: costs "0", "5" and a VIP
            // episode costing "0" give paid = 2 and vip = true.
            if ((video.getCoin_cost() != null && !video.getCoin_cost().equals("0"))||(video.getIs_vip() != null &&  video.getIs_vip().equals("1"))) {
                payTag = true;  // 如果找到一个存在付费的项，设置 payTag 为 true
                paid++;
            }
            if (video.getIs_vip() != null &&  video.getIs_vip().equals("1")) {
                vip = true;  // 如果找到一个 VIP 的项，设置 vip 为 true
            }
        }
        // With no counted episode the note shows the list size; otherwise it shows the paid text,
        // replaced by the VIP-plus-paid text when any VIP episode exists, both using the paid
        // count.
        if (!payTag) {
            tvNoteAll.setText(WordUtil.getString(R.string.video_includes_episodes,videoList.size()));
            if(vip){
                tvNoteAll.setText(WordUtil.getString(R.string.video_includes_vip_episodes, paid));
            }
        }else{
            tvNoteAll.setText(WordUtil.getString(R.string.video_includes_paid_episodes, paid));
            if(vip){
                tvNoteAll.setText(WordUtil.getString(R.string.video_includes_vippaid_episodes, paid));
            }
        }
    }

    /**
     * Adds LAYOUT_HIDE_NAVIGATION to the full-screen flags used in onCreate, so content is laid
     * out as if the navigation bar were absent.
     */
    private void hidenNavigationBar() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
