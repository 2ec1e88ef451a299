/*
 * Shows an anchor's profile screen: a header with avatar, blurred background, name, ID, like,
 * follow and fan counts, a follow button, impression tags, and a three-page pager of works, likes
 * and live records. main() binds the views, reads the "toUid" extra, starts the profile request
 * and builds the pager holders. When the response arrives, initUIView fills the header, createPage
 * attaches the pages, and showImpress builds the tags. The static fields user_id, pageLayout,
 * mViewPager and mViewHolder are shared with other classes: forward() sets mViewHolder before
 * launch, onResume points the others back at this instance, and onDestroy clears them only if they
 * still belong to it.
 */
package com.albetix.phone.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.nex3z.flowlayout.FlowLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.LiveContributeActivity;
import com.albetix.phone.activity.LiveGuardListActivity;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.ImpressBean;
import com.albetix.phone.bean.JoinTheLiveEvent;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.bean.UserHomeBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.AutoHeightViewPager;
import com.albetix.phone.custom.MyTextView;
import com.albetix.phone.custom.ViewPagerIndicator;
import com.albetix.phone.fragment.VideoMainFragment;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.indicator.IIndicator;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 主播个人主页
 */
public class AnchorCenterViewHolder extends AbsActivity implements View.OnClickListener, VideoMainFragment.OnPageToPosition {
    private ClassicSmoothRefreshLayout refreshLayout;
    private ImageView background;
    private ImageView background1;
    /**
     * Static and public so other classes can reach the current profile's root layout; onResume
     * reassigns it and onDestroy clears it only when it still holds this instance's view.
     */
    public static ConstraintLayout pageLayout;
    private QMUIRadiusImageView2 ivPhoto;
    private TextView tvName;
    private TextView tvId;
    private TextView tvGood;
    private ExpandableTextView tvdec;
    private TextView tvFan;
    private TextView tvFollow;
    private ImageView ivBack;
    private ImageView ivSearch;
    private TextView tvContribution, tvGuardian;
    private TextView btnFollow;//关注按钮
    private FrameLayout container;
    /**
     * The short-video holder that opened this screen, if any; toggleFollow copies the new follow
     * state onto it. The forward overloads without a holder set it to null so a holder from an
     * earlier launch is not updated.
     */
    private static ShortVideoNmcPlayViewHolder mViewHolder;
    private FrameLayout ivLivingbg;
    public  GifImageView ivLivingGif;
    private FlowLayout mImpressGroup;

    /**
     * Shared like pageLayout: reassigned in onResume and cleared in onDestroy only if it is still
     * this instance's pager.
     */
    public static AutoHeightViewPager mViewPager;
    public List<VideoBean> mDataList;
    private ViewPagerIndicator indicator;
    private UserHomeBean userHomeBean;
    private int[] mPage;//记录视频列表的加载到第几页
    /**
     * Order matters: index 0 is WorkViewHolder, 1 is LikeViewHolder and 2 is LiveRecordViewHolder,
     * and onPageSelected casts by these indexes.
     */
    private ArrayList<AbsViewHolder> mViewHolders;//底部view
    public static String user_id;
    private String mUserId;
    private int listIndex = 0;

    /**
     * "1" means the viewer follows this user; it is set from the server's isattention value and
     * again after each toggle. Any other value, including the initial empty string, makes
     * toggleFollow send a follow request.
     */
    private String follow = "";

    @Override
    public int getLayoutId() {
        return R.layout.view_anchor_center;
    }


    @Override
    public void main() {
        pageLayout = (ConstraintLayout) findViewById(R.id.pageLayout);
        background = findViewById(R.id.background);
        background1 = findViewById(R.id.background1);
        refreshLayout = findViewById(R.id.refreshLayout);
        ivLivingbg = findViewById(R.id.ivLivingbg);
        // The live entry and the impression editor container stay hidden until the profile data
        // asks for them.
        ivLivingbg.setVisibility(View.GONE);
        container = findViewById(R.id.container);
        container.setVisibility(View.GONE);
        ivLivingGif = findViewById(R.id.ivLiving);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivPhoto = (QMUIRadiusImageView2) findViewById(R.id.ivPhoto);
        tvName = (TextView) findViewById(R.id.tvName);
        tvId = (TextView) findViewById(R.id.tvId);
        tvGood = (TextView) findViewById(R.id.tvGood);
        tvFan = (TextView) findViewById(R.id.tvFan);
        tvFollow = (TextView) findViewById(R.id.tvFollow);
        tvdec = (ExpandableTextView) findViewById(R.id.tvdec);
        tvdec.setVisibility(View.GONE);
        mImpressGroup = findViewById(R.id.impress_group);
        tvContribution = (TextView) findViewById(R.id.tvContribution);
        btnFollow = (TextView) findViewById(R.id.btnFollow);
        tvGuardian = (TextView) findViewById(R.id.tvGuardian);

        // user_id is static and shared by all instances; this screen's own handlers read mUserId.
        mUserId = getIntent().getStringExtra("toUid");
        user_id = mUserId;
        mPage = new int[]{1, 1, 1};
        mDataList = new ArrayList<>();
        refreshLayout.setDisableLoadMore(true);//true则不加载更多
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // A pull-to-refresh reloads the whole profile through the same request as the
                // first load; loadData ends the refresh animation on both success and error.
                loadData(mUserId);
            }

            @Override
            public void onLoadingMore() {

            }


        });
        refreshLayout.setEnableOverScroll(false);
        // Keeps a mostly sideways drag, such as swiping the pager, from also starting a
        // pull-to-refresh.
        refreshLayout.setDisableWhenAnotherDirectionMove(true);
        tvContribution.setOnClickListener(this);
        tvGuardian.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvId.setOnClickListener(this);
        // The request is asynchronous, so its result normally arrives after the pager holders
        // below exist; if it comes earlier, createPage returns early because mViewHolders is still
        // null.
        loadData(mUserId);

        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        mViewPager = (AutoHeightViewPager) findViewById(R.id.viewPager);
        // A limit of 3 keeps all three pages alive, so switching tabs does not destroy and rebuild
        // their views.
        mViewPager.setOffscreenPageLimit(3);
        mViewHolders = new ArrayList<>();
        // Each holder is added together with its indicator title, so page index and title index
        // stay in step.
        WorkViewHolder workViewHolder = new WorkViewHolder(mContext, mViewPager);
        mViewHolders.add(workViewHolder);
        indicator.addTitle(WordUtil.getString(R.string.myWork));
        LikeViewHolder likeViewHolder = new LikeViewHolder(mContext, mViewPager);
        mViewHolders.add(likeViewHolder);
        indicator.addTitle(WordUtil.getString(R.string.like));
        LiveRecordViewHolder liveRecordViewHolder = new LiveRecordViewHolder(mContext, mViewPager);
        mViewHolders.add(liveRecordViewHolder);
        indicator.addTitle(WordUtil.getString(R.string.live));

        indicator.setVisibleChildCount(3);
        ((WorkViewHolder) mViewHolders.get(0)).setShowed(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Only the works and likes holders carry a shown flag, so every branch clears the
                // flag on the ones that are not selected. The live page clears both and only
                // refreshes its own list.
                String type = "";
                if (i == 0) {
                    WorkViewHolder vh = (WorkViewHolder) mViewHolders.get(i);
                    vh.onRefresh();
                    vh.setShowed(true);
                    LikeViewHolder likeViewHolder = (LikeViewHolder) mViewHolders.get(1);
                    likeViewHolder.setShowed(false);
                    type = "作品";
                } else if (i == 1) {
                    LikeViewHolder vh = (LikeViewHolder) mViewHolders.get(i);
                    vh.onRefresh();
                    vh.setShowed(true);
                    WorkViewHolder workViewHolder = (WorkViewHolder) mViewHolders.get(0);
                    workViewHolder.setShowed(false);
                    type = "喜欢";

                } else if (i == 2) {
                    LiveRecordViewHolder vh = (LiveRecordViewHolder) mViewHolders.get(i);
                    vh.onRefresh();
                    LikeViewHolder likeViewHolder = (LikeViewHolder) mViewHolders.get(1);
                    likeViewHolder.setShowed(false);
                    WorkViewHolder workViewHolder = (WorkViewHolder) mViewHolders.get(0);
                    workViewHolder.setShowed(false);
                    type = "直播";
                }

                String finalType = type;
                // An anonymous HashMap subclass with an instance initializer builds the single
                // "type" entry for the analytics event.
                MobclickAgent.onEvent(mContext, "user_profile_click", new HashMap<String, String>() {

                    {
                        put("type", finalType);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //下拉时头部低于原始位置才放大背景
        refreshLayout.addOnUIPositionChangedListener(new SmoothRefreshLayout.OnUIPositionChangedListener() {
            // Zero marks "not recorded yet"; the first position callback stores the header's
            // on-screen Y, and later callbacks compare against it.
            private int avatarYOriginal = 0; // 头部原始位置
            private float maxScale = 3.5f;     // 最大放大系数

            @Override
            public void onChanged(byte status, IIndicator indicator) {
                int offset = indicator.getCurrentPos(); // 获取刷新头部的总偏移量
                // 获取刷新头部在屏幕中的绝对位置
                int[] location = new int[2];
                refreshLayout.getHeaderView().getView().getLocationOnScreen(location);
                int avatarY = location[1];

                // 记录头部原始位置
                if (avatarYOriginal == 0) {
                    avatarYOriginal = avatarY;
                }
                // 计算并设置放大系数
                // 基础缩放：1；每下拉500像素，系数增加1
                if (offset > 0 && avatarY > avatarYOriginal) {
                    // The scale is 1 plus one step for every 500 px of pull, capped at 3.5. For
                    // example, an offset of 250 gives 1.5, 500 gives 2.0, and 2000 gives min(3.5,
                    // 5.0) = 3.5. Both background layers scale together.
                    float scale = Math.min(maxScale, offset / 500f + 1);
                    background.setScaleX(scale);
                    background.setScaleY(scale);
                    background1.setScaleX(scale);
                    background1.setScaleY(scale);
                }
            }
        });
    }


    private void loadData(String toUserId) {

        HttpUtil.getUserHome(toUserId, new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success needs code 0 and at least one info element. info[0] is parsed twice:
                // once into UserHomeBean for the header, and once as a raw object to read the
                // "label" array for the impressions.
                if (code == 0) {
                    if (info.length > 0) {
                        userHomeBean = JSON.parseObject(info[0], UserHomeBean.class);
                        initUIView(userHomeBean);
                        JSONObject obj = JSON.parseObject(info[0]);
                        showImpress(obj.getString("label"));
                    } else {
                        ToastUtils.show(msg);
                    }
                } else {
                    ToastUtils.show(msg);
                }
                // Runs on every successful response, including failure codes, so the refresh
                // header never stays open.
                refreshLayout.refreshComplete();
            }
        });
    }

    private void initUIView(UserHomeBean userBean) {
        // Pages are rebuilt on every successful load, including refreshes, so the pager gets a
        // fresh adapter each time.
        createPage(userBean);

            follow = userBean.getIsattention();
            ImgLoader.displayAvatar(userBean.getAvatar(), ivPhoto);
            // The same avatar URL serves as the sharp profile picture and, blurred, as the header
            // background.
            ImgLoader.displayBlur(userBean.getAvatar(), background, R.mipmap.image_placehold);
            tvName.setText(userBean.getUser_nicename());//个人信息--昵称
        // Name, live animation and live background all open the anchor's live room through the
        // same request.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLivePage();
            }
        });
        ivLivingGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLivePage();
            }
        });
        ivLivingbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLivePage();
            }
        });
            tvId.setText("ID:" + userBean.getId());//个人信息--id
        // The follow button label is taken from the server's isattention value, where "1" means
        // already followed.
        showFollowUI(userBean.getIsattention().equals("1"));//是否关注
            tvGood.setText(StringUtil.formatLikeNumber(userBean.getShort_video_total_like_count()+""));//个人信息--获赞
            tvFollow.setText("" + userBean.getFollows());
            tvFan.setText("" + userBean.getFans());

        // The live entry and follow button are shown only when isLive is 1; otherwise the entry
        // stays hidden from main().
        if (userBean.getIsLive() == 1) {//主播正在开播时显示直播入口
            ivLivingbg.setVisibility(View.VISIBLE);
            btnFollow.setVisibility(View.VISIBLE);
            try {
                GifDrawable gifDrawable = new GifDrawable(mContext.getResources(), R.mipmap.living_animation);
                // With the gif library, a loop count of 0 loops forever. If the resource cannot be
                // decoded, the entry is shown without the animation.
                gifDrawable.setLoopCount(0);
                ivLivingGif.setImageDrawable(gifDrawable);
            } catch (IOException e) {
            }
        }
    }

    private void createPage(UserHomeBean userBean) {
        if (mViewHolders == null || userBean == null) {
            return;
        }

        // Content views are collected in holder order and null holders or views are skipped, so
        // the pager's page order follows mViewHolders.
        List<View> list = new ArrayList<>();
        for (AbsViewHolder vh : mViewHolders) {
            if (vh == null) {
                continue;
            }
            View view = vh.getContentView();
            if (view == null) {
                continue;
            }
            list.add(view);
            if (vh instanceof LiveRecordViewHolder) {
                // The live record holder only needs the user's id, so a bare UserBean carrying
                // just that id is passed to start its list load.
                UserBean userBean1 = new UserBean();
                userBean1.setId(userBean.getId());
                ((LiveRecordViewHolder) vh).loadData(userBean1);
            }
        }
        if (list.isEmpty()) {
            return;
        }
        if (mViewPager == null || indicator == null) {
            return;
        }
        mViewPager.setAdapter(new ViewPagerAdapter(list));
        // The indicator is re-bound after each new adapter so its titles and selection track the
        // rebuilt pages.
        indicator.setViewPager(mViewPager);

    }


    public static void forward(Context context, String toUserId) {
        // Clears any holder left from an earlier launch so follow changes are not copied onto it.
        mViewHolder = null;
        Intent intent = new Intent(context, AnchorCenterViewHolder.class);
        intent.putExtra("toUid", toUserId);
        context.startActivity(intent);
    }

    public static void forward(Context context, String toUserId, ShortVideoNmcPlayViewHolder viewHolder) {
        // This holder is updated later by toggleFollow, so the follow state on the video screen
        // stays consistent with this profile.
        mViewHolder = viewHolder;
        Intent intent = new Intent(context, AnchorCenterViewHolder.class);
        intent.putExtra("toUid", toUserId);
        context.startActivity(intent);
    }
    public static void forward(Context context, String toUserId, int flag) {
        mViewHolder = null;
        Intent intent = new Intent(context, AnchorCenterViewHolder.class);
        intent.putExtra("toUid", toUserId);
        // setFlags replaces every flag on the intent, so the caller's value decides the launch
        // mode; for example, a non-activity context needs FLAG_ACTIVITY_NEW_TASK here.
        intent.setFlags(flag);
        context.startActivity(intent);
    }

    private void forwardContribute() {
        Intent intent = new Intent(mContext, LiveContributeActivity.class);
        // The contribution list identifies the anchor by the same "toUid" extra this screen reads.
        intent.putExtra("toUid", mUserId);
        mContext.startActivity(intent);
    }

    private void forwardGuardList() {
        LiveGuardListActivity.forward(mContext, mUserId);
    }

    /**
     * 给主播加印象
     */
    private void addImpress(String toUserId) {
        // The add-impression view is inflated into the hidden container, so the container must
        // become visible first.
        container.setVisibility(View.VISIBLE);
        LiveAddImpressViewHolder liveAddImpressViewHolder = new LiveAddImpressViewHolder(mContext, container);
        liveAddImpressViewHolder.setBackListener(new LiveAddImpressViewHolder.LiveAddImpressViewHolderListener() {
            @Override
            public void onBack() {
                // Going back from the editor reloads the whole profile, which redraws the tag row
                // with any newly added impression.
                loadData(mUserId);
            }
        });
        liveAddImpressViewHolder.setToUid(toUserId);
        liveAddImpressViewHolder.addToParent();
        liveAddImpressViewHolder.show();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == tvContribution.getId()) {
            MobclickAgent.onEvent(mContext, "user_profile_click", new HashMap<String, String>() {

                {
                    put("type", "贡献榜");
                }
            });
            forwardContribute();
        } else if (v.getId() == tvGuardian.getId()) {
            MobclickAgent.onEvent(mContext, "user_profile_click", new HashMap<String, String>() {

                {
                    put("type", "守护榜");
                }
            });
            forwardGuardList();
        } else if (v.getId() == btnFollow.getId()) {
            toggleFollow();
        } else if (v.getId() == tvId.getId()) {
            MobclickAgent.onEvent(mContext, "user_profile_click", new HashMap<String, String>() {

                {
                    put("type", "复制id");
                }
            });
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies only the number by removing the "ID:" prefix added in initUIView; for
            // example, "ID:1024" becomes "1024".
            ClipData mClipData = ClipData.newPlainText("text", tvId.getText().toString().replace("ID:", ""));
            cm.setPrimaryClip(mClipData);
            ToastUtils.show(WordUtil.getString(R.string.publictool_copy_success));
        } else if (v.getId() == ivBack.getId()) {
            onBackPressed();
        }  else if (v.getId() == ivSearch.getId()) {
            // Search has no screen yet; the toast says it is not yet open.
            Toast.makeText(this, "暂未开放", Toast.LENGTH_SHORT).show();
        }
    }

    private void gotoLivePage() {
        HttpUtil.getLiveInfo(mUserId + "", new HttpCallback() {
            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // An empty or missing info array only shows the server message; no event is
                // posted.
                if (info == null || info.length <= 0) {

                    ToastUtils.show(msg);
                    return;
                }
                try {
                    // info[0] is an object whose "info" array describes the room, and only its
                    // first entry is used. An empty array throws inside the try, so nothing is
                    // posted.
                    JSONObject obj = JSON.parseObject(info[0]);
                    JSONArray obinfo = obj.getJSONArray("info");
                    JSONObject first = (JSONObject) obinfo.get(0);
                    if (first != null) {

                        LiveBean liveBean = new LiveBean();
                        liveBean.setUid(first.getString("uid"));
                        liveBean.setAvatar(first.getString("avatar"));
                        liveBean.setAvatarThumb(first.getString("avatar_thumb"));
                        liveBean.setUserNiceName(first.getString("user_nicename"));
                        liveBean.setTitle(first.getString("title"));
                        liveBean.setCity(first.getString("city"));
                        liveBean.setStream(first.getString("stream"));
                        liveBean.setPull(first.getString("pull"));
                        liveBean.setThumb(first.getString("thumb"));
                        liveBean.setType(first.getInteger("type"));
                        liveBean.setTypeVal(first.getString("type_val"));
                        liveBean.setGameAction(first.getInteger("game_action"));
                        liveBean.setLevelAnchor(first.getInteger("level_anchor"));
                        liveBean.setGoodNum(first.getString("goodnum"));
                        liveBean.setLottery_name("lottery_name");
                        liveBean.setSex(first.getInteger("sex"));
                        liveBean.setNums(first.getString("nums"));
                        liveBean.setPos(first.getInteger("live_pos"));
                        liveBean.setGame(first.getString("game"));
                        liveBean.setLottery_name(first.getString("lottery_name"));
                        try {
                            // getBoolean yields null when "encryption" is absent, and unboxing
                            // that throws, so a missing or unreadable value falls back to true.
                            boolean encryption = first.getBoolean("encryption");
                            liveBean.setEncryption(encryption);
                        } catch (Exception e) {
                            liveBean.setEncryption(true);
                        }
                        // 加入直播间
                        EventBus.getDefault().post(new JoinTheLiveEvent(liveBean));
                    }
                } catch (Exception e) {
                }
            }

        });
    }

    private void toggleFollow() {
        // The request asks for the opposite of the current state: true to follow when follow is
        // not "1", and false to unfollow when it is.
        final boolean isAttention = !follow.equals("1");
        HttpUtil.setAttention(mContext, 1001, mUserId, isAttention, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer isAttention) {
                // A null result leaves every follow value and label unchanged; otherwise 1 means
                // following and any other value means not following.
                if (isAttention != null) {
                    if (mViewHolder != null) {
                        // The video holder's button and follow string are updated too, so
                        // returning to the video shows the same state.
                        mViewHolder.showIsFollow(isAttention == 1);
                        mViewHolder.follow = isAttention + "";
                    }
                    try {
                        // The fan count goes up by 1 on follow and down by 1 on unfollow, for
                        // example "12" becomes "13". Text that is not a number leaves it as is.
                        tvFan.setText((Long.parseLong(tvFan.getText().toString()) + (isAttention == 1 ? 1 : -1)) + "");
                    } catch (Exception e) {
                    }
                    // follow is updated after the fan count, so the next toggle asks for the
                    // opposite of the state the server just confirmed.
                    follow = isAttention + "";
                    showFollowUI(isAttention == 1);
                }
            }

        });
    }

    private void showFollowUI(boolean isFollow) {
        if (isFollow) {
            // While following, the button offers to cancel; otherwise it offers to follow.
            btnFollow.setText(mContext.getResources().getString(R.string.followingCancel));
        } else {
            btnFollow.setText(mContext.getResources().getString(R.string.follow));
        }
    }

    private void showImpress(String label) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mImpressGroup.removeAllViews();
        // "label" holds a JSON array of impressions. At most the first three are kept, and one "+
        // add" entry is appended after them. For example, five server tags give three tags plus
        // the add button, four views in all.
        List<ImpressBean> list = JSON.parseArray(label, ImpressBean.class);
        if (list.size() > 3) {
            list = list.subList(0, 3);
        }
        ImpressBean bean = new ImpressBean();
        bean.setName("+ " + WordUtil.getString(R.string.impress_add));
        bean.setColor("#FF0072");
        list.add(bean);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MyTextView tv = (MyTextView) inflater.inflate(R.layout.view_impress_item_2, mImpressGroup, false);
            ImpressBean impressBean = list.get(i);
            // Only the appended last item opens the impression editor; the real tags are marked
            // checked so they render in their selected style.
            if (i == size - 1) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 加印象
                        addImpress(mUserId);
                    }
                });
            } else {
                impressBean.setCheck(1);
            }
            tv.setBean(impressBean);
            mImpressGroup.addView(tv);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When this instance comes back to the front, for example after another profile opened on
        // top of it, the shared statics are pointed back at this user and these views.
        user_id = mUserId;
        pageLayout = (ConstraintLayout) findViewById(R.id.pageLayout);
        mViewPager = (AutoHeightViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer profile instance's views from being cleared when an
        // older one is destroyed.
        if (pageLayout == findViewById(R.id.pageLayout)) {
            pageLayout = null;
        }
        if (mViewPager == findViewById(R.id.viewPager)) {
            mViewPager = null;
        }
        try {
            if (mViewHolders != null) {
                for (AbsViewHolder vh : mViewHolders) {
                    // Each page holder detaches its content view before the list is dropped.
                    vh.removeFromParent();
                }
                mViewHolders = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageToFirstPage(){
        //切换到第一页
        if(mViewPager.getCurrentItem() != 0){
            // Called through VideoMainFragment.OnPageToPosition; it only moves the pager when it
            // is not already on the works page.
            mViewPager.setCurrentItem(0);
        }
    }
    @Override
    public void onPageToPosition(){
        //切换到最后一页
        mViewPager.setCurrentItem(mViewPager.getChildCount()-1);
    }
}
