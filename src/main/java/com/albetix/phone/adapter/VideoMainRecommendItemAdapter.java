/*
 * Fills a row of recommendation cards (short clips, series, long videos, games, lottery, live
 * rooms, ads), choosing a layout for each item from its locale type. Each bind sizes the card from
 * the screen width and the column count, loads its images and sets a click that posts EventBus
 * events, starts an activity or opens a game. Live, long-video and series covers go into static
 * maps under parentPositino * 1000 + position. The clicked position and a name tagged with the
 * card kind go to static ActivityUtils fields. onSkitPlayExit and the exit SharedElementCallback
 * read these back to find the cover to animate into.
 */
package com.albetix.phone.adapter;

import android.annotation.SuppressLint;
import android.app.SharedElementCallback;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.MainLiveEvent;
import com.albetix.phone.bean.MainTabEvent;
import com.albetix.phone.bean.MainVideoEvent;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.bean.VideoMainRecommendBean;
import com.albetix.phone.event.LotteryCloseEvent;
import com.albetix.phone.event.SkitPlayViewCreateEvent;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.ClickUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.ListUtils;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.SkitPlayViewHolder;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VideoMainRecommendItemAdapter extends RecyclerView.Adapter<VideoMainRecommendItemAdapter.Vh> implements SkitPlayViewHolder.OnSkitPlayExitListener {

    /**
     * Prefix of every transition name this adapter writes to ActivityUtils.TransitionFromName. The
     * exit handlers ignore any name that does not start with it, so transitions begun elsewhere
     * are left alone. The prefix itself contains none of "live", "skit" or "movie", so only the
     * appended suffix chooses the map.
     */
    private String TAG = "VideoMainRecommendItemAdapter";
    private List<VideoMainRecommendBean> mDataList;

    /**
     * These maps are static, so all adapter instances share them, and parentPositino keeps rows
     * apart. For example, row 2, position 5 gives key 2005. Keys stay distinct only while position
     * stays below 1000. SoftReference lets a cover be reclaimed under memory pressure, so a lookup
     * can return null even when the key exists.
     */
    public static final Map<Integer, SoftReference<View>> skitImageViews = new HashMap<>();
    public static final Map<Integer, SoftReference<View>> liveImageViews = new HashMap<>();
    public static final Map<Integer, SoftReference<View>> movieImageViews = new HashMap<>();

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Index of the row this adapter fills in the outer list; it supplies the thousands part of
     * every map key.
     */
    public int parentPositino;
    /**
     * Zero makes each card type use its own default width; any other value splits the screen into
     * that many equal columns.
     */
    public int column;
    RecyclerView recyclerView;
    private float density;

    public VideoMainRecommendItemAdapter(Context context, List<VideoMainRecommendBean> dataList, RecyclerView recyclerView, int parentPosition, int column) {
        // density is 0 on a new instance, so this always reads the display density once. It scales
        // the 5 dp padding around the live GIF.
        if (this.density == 0) {
            this.density = context.getResources().getDisplayMetrics().density;
        }
        this.parentPositino = parentPosition;
        this.column = column;
        this.mDataList = dataList;
        this.context = context;
        this.recyclerView = recyclerView;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The locale type doubles as the view type, so onCreateViewHolder and bind switch on the
        // same value.
        return this.mDataList.get(position).getLocaleType();
    }

    /**
     * RecyclerView calls the payload overload below, and that override does not delegate here, so
     * all binding happens there.
     */
    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position, @NonNull List<Object> payloads) {
        // Payloads are ignored, so every partial update rebinds the whole card.
        holder.bind(this.mDataList.get(position), position);
    }

    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type outside 0–6 leaves holder null, so the list must only carry those types.
        Vh holder = null;
        switch (viewType) {

            case 0:      //分类标识：0:短视频，1:游戏，2:长视频，3:彩票,4:直播间,5:跑马灯
                holder = new Vh(this.mInflater.inflate(R.layout.item_short_mainrecommend, parent, false));
                break;
            case 2:
                holder = new Vh(this.mInflater.inflate(R.layout.layout_item_longvideolist_video_1, parent, false));
                break;
            case 1:
            case 3:
                holder = new Vh(this.mInflater.inflate(R.layout.item_game, parent, false));
                // Game and lottery tiles are square. Without a column count the width is a fifth
                // of the screen less 10 px, e.g. (1080 - 10) / 5 = 214. With columns, two 15 dp
                // margins and column + 1 gaps of 2 dp are removed before dividing. If those
                // convert to 90 px and 6 px, 1080 px and 3 columns give (1080 - 90 - 24) / 3 =
                // 322.
                int width = (parent.getContext().getResources().getDisplayMetrics().widthPixels - 5 * 2) / 5;
                if(column != 0){
                    width = (parent.getContext().getResources().getDisplayMetrics().widthPixels - DpUtil.dp2px(15*2) - DpUtil.dp2px(2) * (column+1)) / column;
                }
                ViewGroup.LayoutParams layoutParams = holder.gameImage.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                holder.gameImage.setLayoutParams(layoutParams);
                break;
            case 4:
                holder = new Vh(this.mInflater.inflate(R.layout.item_live_recommend, parent, false));
                break;
            case 5:
                holder = new Vh(this.mInflater.inflate(R.layout.item_ads, parent, false));
                break;
            case 6:
                holder = new Vh(this.mInflater.inflate(R.layout.item_skit_mainrecommend, parent, false));
                break;
        }

        return holder;
    }

    /**
     * Holds the views of every card layout. findViewById returns null for ids missing from the
     * inflated layout, so which fields are set depends on the view type. Code that touches
     * optional views checks them for null first.
     */
    public class Vh extends RecyclerView.ViewHolder {

        GifImageView adsGif, ivLiving;
        View ivLivingbg;

        ImageView ivCover,  ivWatchOrLove, gameImage, ivFlagVIP;
        View loRegion;
        ImageView ivRegion;
        TextView tvViews,tvRegion, tvLive, tvTime, tvTag, tvTitle, tvWatchTime, tvWatchOrLove, tvName, tvVip, tvPay, game_name, tvFlagNeedPay;
        RelativeLayout loHotFlag;

        private TextView mName, mTitle, mType, mOnline, mLotteryName;
        private ImageView mRedPacket;

        ProgressBar progressbar;

        QMUIRadiusImageView2 cover;
        TextView watch_num;

        public Vh(View view) {
            super(view);
            this.adsGif = view.findViewById(R.id.adsGif);
            this.ivLiving = view.findViewById(R.id.ivLiving);
            this.tvViews = view.findViewById(R.id.tvViews);

            this.tvTime = view.findViewById(R.id.tvTime);
            this.tvTag = view.findViewById(R.id.tvTag);
            this.loHotFlag = view.findViewById(R.id.loHotFlag);
            this.ivCover = view.findViewById(R.id.ivCover);

            this.tvLive = view.findViewById(R.id.tvLive);
            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.tvWatchOrLove =view.findViewById(R.id.tvWatchOrLove);
            this.tvWatchTime = view.findViewById(R.id.tvWatchTime);
            this.cover = view.findViewById(R.id.cover);
            this.ivWatchOrLove = view.findViewById(R.id.ivWatchOrLove );

            this.gameImage = view.findViewById(R.id.gameImage);
            this.game_name = view.findViewById(R.id.game_name);

            this.tvName = view.findViewById(R.id.tvName);
            this.tvVip = view.findViewById(R.id.tvVip);
            this.tvPay = view.findViewById(R.id.tvPay);
            this.tvFlagNeedPay = view.findViewById(R.id.tvFlagNeedPay);
            this.ivFlagVIP = view.findViewById(R.id.ivFlagVIP);

            progressbar = view.findViewById(R.id.progressbar);
            watch_num = view.findViewById(R.id.watch_num);
            mName = (TextView) view.findViewById(R.id.name);
            mTitle = (TextView) view.findViewById(R.id.title);
            mType = (TextView) view.findViewById(R.id.type);
            mOnline = (TextView) view.findViewById(R.id.online);
            mLotteryName = (TextView) view.findViewById(R.id.lotteryName);
            mRedPacket = (ImageView) view.findViewById(R.id.redpack);
            loRegion = view.findViewById(R.id.loRegion);
            ivRegion = view.findViewById(R.id.ivRegion);
            tvRegion = view.findViewById(R.id.tvRegion);
            ivLivingbg = view.findViewById(R.id.ivLivingbg);
            // Field initializers run before this constructor body, so mHandler and shakeRunnable
            // already exist here. The runnable reposts itself every 2000 ms while the item is attached.
            mHandler.postDelayed(shakeRunnable, 200);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    mHandler.removeCallbacks(shakeRunnable);
                    mHandler.postDelayed(shakeRunnable, 200);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mHandler.removeCallbacks(shakeRunnable);
                }
            });
        }

        /**
         * Created on the thread that builds the holder, which is the main thread when called from
         * onCreateViewHolder, so the shake runnable runs on that looper.
         */
        final Handler mHandler = new Handler();

        /**
         * Shakes the red-packet icon with a 2000 ms animation and then reschedules itself. The
         * icon keeps shaking until the detach listener removes the callback.
         */
        Runnable shakeRunnable = new Runnable() {
            @Override
            public void run() {
                CommonUtil.startShakeByPropertyAnim(mRedPacket, 1f, 1f, 16f, 2000L);
                mHandler.postDelayed(this, 2000);
            }
        };

        /**
         * Each branch matches the layout inflated for the same type in onCreateViewHolder; an
         * unknown type binds nothing.
         */
        private void bind(final VideoMainRecommendBean bean, int position) {
            switch (bean.getLocaleType()) {
                case  0:
                    shortVideo(bean, position);
                    break;
                case 1:
                    game(bean, position);
                    break;
                case 2:
                    longVideo(bean, position);
                    break;
                case 3:
                    lottery(bean, position);
                    break;
                case 4:
                    live(bean, position);
                    break;
                case 5:
                    banner(bean, position);
                    break;
                case 6:
                    skitVideo(bean, position);
                    break;
            }
        }

        /**
         * Opens the in-app series player. Every item in the row, whatever its type, is turned into
         * a VideoBean by a JSON round trip to build the playlist. The name gets the "skit" suffix
         * and the position fills both the short-video and series slots, so the exit handlers look
         * in skitImageViews. The player is requested 500 ms after the LotteryCloseEvent. This
         * adapter is registered as the exit listener just before the create event, so the adapter
         * clicked most recently receives onSkitPlayExit.
         */
        private void forwardShortVideoItemActivity(VideoBean videoBean, ImageView view, int position) {
            final ArrayList<VideoBean> beanList = new ArrayList<>();

            for (int i = 0; i < mDataList.size(); i++) {
                VideoMainRecommendBean home = mDataList.get(i);
                String json = JSON.toJSONString(home);
                VideoBean converted = JSON.parseObject(json, VideoBean.class);
                beanList.add(converted);
            }
            // The name must match the key the exit callback puts into sharedElements for the image
            // to animate back.
            Pair<View, String> imagePair = Pair.create(view, "imgTransition");
            ActivityUtils.TransitionFromName = TAG + "skit";
            ActivityUtils.TransitionFromPositionShortVideo = position;
            ActivityUtils.TransitionFromPositionSkitVideo = position;
            setExitSharedElementCallback();
            EventBus.getDefault().post(new LotteryCloseEvent());
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SkitPlayViewHolder.onSkitPlayExitListener = VideoMainRecommendItemAdapter.this;
                    EventBus.getDefault().post(new SkitPlayViewCreateEvent(videoBean, "0", beanList, 1, "", false, null,
                            new Pair[]{imagePair}));
                }
            }, 500);
        }


        /**
         * Shows the icon and the online count, and on tap opens the game by platform and kind id.
         * Lottery cards do the same.
         */
        @SuppressLint("SetTextI18n")
        private void game(final VideoMainRecommendBean bean, int position) {
            ImgLoader.display(bean.getIcon(), gameImage, R.mipmap.game_center_small_placeholder);
            // Guarded because findViewById returns null when the layout has no such id.
            if (watch_num != null) {
                watch_num.setText(StringUtil.formatLikeNumber(bean.getPeople_count()) + WordUtil.getString(R.string.Lottery_online_user));
            }
            this.itemView.setOnClickListener(v -> {
                ActivityUtils.enterGameWithPlatAndKindId(context, bean.getPlat(), bean.getKindID());
            });
        }

        private void banner(final VideoMainRecommendBean bean, int position) {
            // Ads bind no content here; a tap passes the item's url and show_type to ClickUtil.
            itemView.setOnClickListener(v -> bannerClick(bean, v));
        }

        private void bannerClick(VideoMainRecommendBean bean, View v) {
            ClickUtil.clickCarouselAction(bean.getUrl(), bean.getShow_type(), context);
        }

        /**
         * Records the "live" suffix and the position so the exit handlers pick the cover stored in
         * liveImageViews. It then posts an event asking the main screen to open the live room for
         * the item's uid.
         */
        private void liveClick(int position, VideoMainRecommendBean bean, View view) {
            ActivityUtils.TransitionFromName = TAG + "live";
            ActivityUtils.TransitionFromPositionLiveVideo = position;
            setExitSharedElementCallback();
            MainLiveEvent mainLiveEvent = new MainLiveEvent("liveHome", bean.getUid());
            EventBus.getDefault().post(mainLiveEvent);
        }

        /**
         * The LotteryCloseEvent goes out first and the activity starts 500 ms later. The
         * transition fields are written inside the delayed run, just before
         * LongVideoActivity.start, with ivCover as the shared element and the "movie" suffix.
         */
        private void longVideoClick(int position, VideoMainRecommendBean bean, View v) {
            EventBus.getDefault().post(new LotteryCloseEvent());
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Pair<View, String> imagePair = Pair.create(ivCover, "imgTransition");
                    ActivityUtils.TransitionFromName = TAG + "movie";
                    ActivityUtils.TransitionFromPositionLongVideo = position;
                    setExitSharedElementCallback();
                    LongVideoActivity.start(context, bean.getId(), imagePair);
                }
            }, 500);
        }

        private void lotteryClick(VideoMainRecommendBean bean, View v) {
            ActivityUtils.enterGameWithPlatAndKindId(context, bean.getPlat(), bean.getKindID());
        }

        /**
         * Only type 0 items go into the list sent to the short-video tab, so series, games and
         * other cards are left out; the clicked bean is sent with it. The tab-switch event
         * follows, with autoplay off.
         */
        private void shortVideoClick(VideoMainRecommendBean bean, View v) {
            ArrayList<VideoMainRecommendBean> list = new ArrayList<>();
            for(VideoMainRecommendBean record : mDataList){
                if(record.getLocaleType() == 0){
                    list.add(record);
                }
            }
            MainVideoEvent mainVideoEvent = new MainVideoEvent(bean,list);
            EventBus.getDefault().post(mainVideoEvent);

            MainTabEvent mainTabEvent = new MainTabEvent(MainActivity.TABID_SHORTVIDEO);
            mainTabEvent.setAutoPlay(false);
            EventBus.getDefault().post(mainTabEvent);
        }

        private void skitVideoClick(VideoMainRecommendBean videoRecommend, int position, View v) {
            // The JSON round trip copies the fields whose names match in both beans, and the
            // setters then fill the rest. For example, user_name and user_nicename both take the
            // nickname, and user_avatar takes avatar_thumb.
            VideoBean videoBean = JSON.parseObject(JSON.toJSONString(videoRecommend), VideoBean.class);
            videoBean.setId(videoRecommend.getId());
            videoBean.setTitle(videoRecommend.getTitle());
            videoBean.setName(videoRecommend.getName());
            videoBean.setCurrent_episodes(videoRecommend.getCurrent_episodes());
            videoBean.setDescription(videoRecommend.getDescription());
            videoBean.setLikes_count(videoRecommend.getLikes_count());
            videoBean.setComments_count(videoRecommend.getComments_count());
            videoBean.setIs_vip(videoRecommend.getIs_vip());
            videoBean.setTicket_cost(videoRecommend.getTicket_cost());
            videoBean.setCoin_cost(videoRecommend.getCoin_cost());
            videoBean.setBrowse_count(videoRecommend.getBrowse_count());
            videoBean.setStatus(videoRecommend.getStatus());
            videoBean.setCreated_at(videoRecommend.getCreated_at());
            videoBean.setUpdated_at(videoRecommend.getUpdated_at());
            videoBean.setUser_name(videoRecommend.getUser_nicename());
            videoBean.setUser_nicename(videoRecommend.getUser_nicename());
            videoBean.setUser_avatar(videoRecommend.getAvatar_thumb());
            videoBean.setCover_path(videoRecommend.getCover_path());
            videoBean.setScreen_orientation(videoRecommend.getScreen_orientation());
            videoBean.setVideo_duration(videoRecommend.getVideo_duration());
            videoBean.setFilesize(videoRecommend.getFilesize());
            videoBean.setMeta(videoRecommend.getMeta());
            videoBean.setTopics(videoRecommend.getTopics());
            videoBean.setIs_encrypted(videoRecommend.getIs_encrypted());
            videoBean.setCan_play(videoRecommend.isCan_play());
            videoBean.setIs_like(videoRecommend.isIs_like());
            videoBean.setIs_follow(videoRecommend.isIs_follow());
            videoBean.setTitle(videoRecommend.getTitle());
            videoBean.setCover(videoRecommend.getCover());
            // cover is the view stored in skitImageViews for this position, so the exit animation
            // returns to it.
            forwardShortVideoItemActivity(videoBean, cover, position);

        }
        private void live(final VideoMainRecommendBean bean, int position) {
            // The region label shows only for text that is non-empty and is not the literal string
            // "null".
            final LiveBean liveBean = ListUtils.toLiveBean(bean);
            if (!TextUtils.isEmpty(liveBean.getLive_region()) && !liveBean.getLive_region().equals("null")) {
                tvRegion.setText(liveBean.getLive_region());
                tvRegion.setVisibility(View.VISIBLE);
            } else {
                tvRegion.setText("");
                tvRegion.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(liveBean.getLive_region_icon())) {
                ivRegion.setVisibility(View.VISIBLE);
                ImgLoader.display( liveBean.getLive_region_icon(), ivRegion, R.mipmap.ic_default_gametype_nor);
            }else {
                ivRegion.setVisibility(View.GONE);
            }
            // The region block is hidden only when both the icon and the label are hidden.
            if (TextUtils.isEmpty(liveBean.getLive_region_icon()) && tvRegion.getVisibility() == View.GONE){
                loRegion.setVisibility(View.GONE);
            }else{
                loRegion.setVisibility(View.VISIBLE);
            }

            // An isvideo value of "1" hides the living badge. Any other value, including null,
            // shows an animated GIF chosen by vibrator support. The plain animation gets a 5 dp
            // inset on each side, e.g. 15 px at density 3.
            if(liveBean.getIsvideo() != null && liveBean.getIsvideo().equals("1")){
                ivLivingbg.setVisibility(View.GONE);
            }else{
                ivLivingbg.setVisibility(View.VISIBLE);
                // If the GIF resource cannot be read, the IOException is dropped and ivLiving
                // keeps its previous drawable.
                try{
                    GifDrawable gifDrawable = null;
                    if(liveBean.getSupportVibrator())
                    {
                        gifDrawable = new GifDrawable(context.getResources(), R.mipmap.live_vibrator);
                        ivLiving.setPadding(0,0,0,0);
                    }else{
                        gifDrawable = new GifDrawable(context.getResources(), R.mipmap.living_animation);
                        ivLiving.setPadding((int) (5 * density), (int) (5 * density),(int) (5 * density),(int) (5 * density));
                    }
                    // A loop count of 0 makes the GIF repeat without end.
                    gifDrawable.setLoopCount(0);
                    ivLiving.setImageDrawable(gifDrawable);
                }catch (IOException e) {
                }
            }

            mName.setText(liveBean.getUserNiceName());
            // An empty title falls back to the host's nickname, so both lines then show the same
            // text.
            if (TextUtils.isEmpty(liveBean.getTitle())) {
                mTitle.setText(liveBean.getUserNiceName());
            } else {
                mTitle.setText(liveBean.getTitle());
            }

            mOnline.setText(StringUtil.formatLikeNumber(liveBean.getNums()));
            // Visibility is set in both directions because a recycled holder keeps the state of
            // the last card it showed.
            if (liveBean.isHave_red_envelope()) {
                mRedPacket.setVisibility(View.VISIBLE);
            } else if (mRedPacket.getVisibility() == View.VISIBLE) {
                mRedPacket.setVisibility(View.GONE);
            }
            // Type 0 hides the badge, and types 1, 2 and 3 each set their own text and colour. Any
            // other nonzero type shows the badge with whatever text and colour it last held.
            if (liveBean.getType() == 0) {
                if (mType.getVisibility() == View.VISIBLE) {
                    mType.setVisibility(View.GONE);
                }
            } else {
                if (mType.getVisibility() != View.VISIBLE) {
                    mType.setVisibility(View.VISIBLE);
                }
                if (liveBean.getType() == 3) {
                    mType.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
                    mType.setBackgroundColor(Color.parseColor("#2979FF"));
                } else if (liveBean.getType() == 2) {
                    mType.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
                    mType.setBackgroundColor(Color.parseColor("#FF9100"));
                } else if (liveBean.getType() == 1) {
                    mType.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
                    mType.setBackgroundColor(Color.parseColor("#FF1744"));
                }
            }
            if (liveBean.getLottery_name() == null || liveBean.getLottery_name().equals("")) {
                mLotteryName.setText("");
                mLotteryName.setVisibility(View.GONE);
            } else {
                mLotteryName.setVisibility(View.VISIBLE);
                mLotteryName.setText(liveBean.getLottery_name());
            }
            // Without a column count the card is a third of the screen after four 2 dp gaps.
            // Height is width times 1.0953346, truncated, so 322 gives 352.
            int widthArr = (itemView.getContext().getResources().getDisplayMetrics().widthPixels - DpUtil.dp2px(2) * 4) / 3;
            if(column != 0){
                widthArr = (itemView.getContext().getResources().getDisplayMetrics().widthPixels - DpUtil.dp2px(15*2) - DpUtil.dp2px(2) * (column+1)) / column;
            }
            int height = (int) (widthArr * 1.0953346F);
            itemView.getLayoutParams().width = widthArr;
            itemView.getLayoutParams().height = height;
            ImgLoader.displayMediaImg(bean.getThumb(), cover);
            // Stored under the row-scoped key so the position recorded by liveClick can find this
            // cover later. Rebinding the same position replaces the entry.
            liveImageViews.put( parentPositino * 1000 + position, new SoftReference<View>(cover));
            itemView.setOnClickListener(v -> {
                liveClick(position, bean, v);
            });
        }

        private void longVideo(final VideoMainRecommendBean bean, int position) {
            // showStatus sets the VIP and pay flags on whichever of the alternative views this
            // layout has.
            showStatus(bean);

            // The default width is half the screen less 40 dp. Height is width times 0.7178...,
            // truncated, so 322 gives 231.
            int widthArr = itemView.getContext().getResources().getDisplayMetrics().widthPixels / 2 - DpUtil.dp2px( 20*2);
            if(column != 0){
                widthArr = (itemView.getContext().getResources().getDisplayMetrics().widthPixels - DpUtil.dp2px(15*2) - DpUtil.dp2px(2) * (column+1)) / column;
            }
            int height = (int) (widthArr * 0.71782178217821782178);
            itemView.getLayoutParams().width = widthArr;
            itemView.getLayoutParams().height = height;
            tvTitle.setText(bean.getTitle());
            tvViews.setText(StringUtil.formatLikeNumber(bean.getBrowse_count()));
            tvTime.setText(DateFormatUtil.formatVideoTime(Long.valueOf(bean.getVideo_duration())));
            ImgLoader.displayMediaImg(bean.getCover_path(), ivCover);
            // Uses the same key scheme as the live map; longVideoClick writes the matching
            // position.
            movieImageViews.put( parentPositino * 1000 + position, new SoftReference<View>(ivCover));
            itemView.setOnClickListener(v -> {
                longVideoClick(position, bean, v);
            });
        }

        @SuppressLint("SetTextI18n")
        private void lottery(VideoMainRecommendBean bean, int position) {
            ImgLoader.display(bean.getIcon(), gameImage, R.mipmap.game_center_small_placeholder);
            if (watch_num != null) {
                watch_num.setText(StringUtil.formatLikeNumber(bean.getPeople_count()) + WordUtil.getString(R.string.Lottery_online_user));
            }
            this.itemView.setOnClickListener(v -> {
                lotteryClick(bean, v);
            });
        }

        private void shortVideo(VideoMainRecommendBean bean, int position) {
            showStatus(bean);
            tvTitle.setText(bean.getTitle());
            tvName.setText(bean.getUser_nicename());
            tvTime.setText(DateFormatUtil.formatVideoTime(Long.valueOf(bean.getVideo_duration())));
            // The default width is a quarter of the screen, e.g. 1080 * 2 / 8 = 270. Height is
            // width times 1.2676..., truncated, so 270 gives 342.
            int widthArr = itemView.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 8;
            if(column != 0){
                 widthArr = (itemView.getContext().getResources().getDisplayMetrics().widthPixels - DpUtil.dp2px(15*2) - DpUtil.dp2px(2) * (column+1)) / column;
            }
            int height = (int) (widthArr * 1.26760563380281690140);
            itemView.getLayoutParams().width = widthArr;
            itemView.getLayoutParams().height = height;
            // The placeholder is set before loading, so the previous card's cover is replaced at
            // once on a recycled holder.
            cover.setImageResource(R.mipmap.image_placehold);

            ImgLoader.displayMediaImg(bean.getCover_path(), cover);
            ivWatchOrLove.setImageResource(bean.isIs_like() ? R.mipmap.ic_love_on : R.mipmap.ic_love_off);
            itemView.setOnClickListener(v -> {
                shortVideoClick(bean,v);
            });
        }

        /**
         * Updates either tvVip or ivFlagVIP, and either tvPay or tvFlagNeedPay, using the first of
         * each pair when both exist. A null vip value counts as not VIP, and a null or "0" coin
         * cost hides the pay flag. When the item costs coins, can_play chooses the purchased text
         * over the paid text.
         */
        private void showStatus(VideoMainRecommendBean bean) {
            if (bean.getIs_vip() == null || !bean.getIs_vip().equals("1")) {
                if (tvVip != null) {
                    tvVip.setVisibility(View.GONE);
                } else if (ivFlagVIP != null) {
                    ivFlagVIP.setVisibility(View.GONE);
                }
            } else {
                if (tvVip != null) {
                    tvVip.setVisibility(View.VISIBLE);
                } else if (ivFlagVIP != null) {
                    ivFlagVIP.setVisibility(View.VISIBLE);
                }
            }
            if (bean.getCoin_cost() == null || bean.getCoin_cost().equals("0")) {
                if (tvPay != null) {
                    tvPay.setVisibility(View.GONE);
                } else if (tvFlagNeedPay != null) {
                    tvFlagNeedPay.setVisibility(View.GONE);
                }
            } else {
                if (tvPay != null) {
                    tvPay.setVisibility(View.VISIBLE);
                } else if (tvFlagNeedPay != null) {
                    tvFlagNeedPay.setVisibility(View.VISIBLE);
                }
                if (bean.isCan_play()) {
                    if (tvPay != null) {
                        tvPay.setText(R.string.video_purchased);
                    } else if (tvFlagNeedPay != null) {
                        tvFlagNeedPay.setText(R.string.video_purchased);
                    }
                } else {
                    if (tvPay != null) {
                        tvPay.setText(R.string.video_paid);
                    } else if (tvFlagNeedPay != null) {
                        tvFlagNeedPay.setText(R.string.video_paid);
                    }
                }
            }
        }

        private void skitVideo(VideoMainRecommendBean bean, int position) {
            showStatus(bean);

            tvTitle.setText(bean.getName());
            // The second line shows the total number of episodes instead of an uploader name, and
            // the icon shows collect state instead of the heart.
            tvName.setText(WordUtil.getString(R.string.video_total_series, bean.getTotal_episodes()));
            ivWatchOrLove.setImageResource(bean.isIs_like() ? R.mipmap.ic_collect_check : R.mipmap.ic_collect_nor);

            // progress format: episode|watched|total
            String[] progressParts = bean.getP_progress().split("\\|");
            double percent = 0.0D;
            // The length check runs first, so short strings never index past the array. A zero
            // total or no watched count leaves percent at 0. For example, "3|45|120" gives 45 *
            // 100 / 120 = 37.5. A part that is not an integer throws NumberFormatException.
            if (progressParts.length >= 3 && Integer.parseInt(progressParts[2]) != 0 && Integer.parseInt(progressParts[1]) > 0) {
                percent = Double.parseDouble(progressParts[1]) * 100.0D / Double.parseDouble(progressParts[2]);
            }
            String watchText = WordUtil.getString(R.string.not_Watched);

            // Only an exact 0 keeps the not-watched text. Otherwise the episode label is followed
            // by the percentage with one decimal, e.g. 37.5%.
            if (percent != 0.0D) {
                NumberFormat numberFormat = new DecimalFormat("0.0");
                watchText = WordUtil.getString(R.string.video_episode, progressParts[0]) + " " + numberFormat.format(percent) + "%";
            }

            if(tvWatchOrLove != null) {
                tvWatchOrLove.setText(watchText);
            }
            // Uses the same sizing as short-video cards: 270 by 342 on a 1080 px screen with no
            // column count.
            int widthArr = itemView.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 8;
            if(column != 0){
                widthArr = (itemView.getContext().getResources().getDisplayMetrics().widthPixels - DpUtil.dp2px(15*2) - DpUtil.dp2px(2) * (column+1)) / column;
            }
            int height = (int) (widthArr * 1.26760563380281690140);
            itemView.getLayoutParams().width = widthArr;
            itemView.getLayoutParams().height = height;
            cover.setImageResource(R.mipmap.image_placehold);
            ImgLoader.displayMediaImg(bean.getCover(), cover);
            // This entry is read back through TransitionFromPositionSkitVideo, which
            // forwardShortVideoItemActivity sets to this position.
            skitImageViews.put(parentPositino * 1000 + position, new SoftReference<View>(cover));
            itemView.setOnClickListener(v -> {
                skitVideoClick(bean, position, v);
            });
        }

    }

    /**
     * Called by the series player when it closes. The suffix of the stored name chooses the map,
     * and each kind reads its own stored position. The cover found is handed to MainActivity's
     * player holder for its exit animation. When there is no view, because the key is missing or
     * the reference was reclaimed, onExit gets null so the player still closes without a target.
     */
    @Override
    public void onSkitPlayExit() {
        if (!ActivityUtils.TransitionFromName.startsWith(TAG)) {
            return;
        }
        View imgView = null;
        if (ActivityUtils.TransitionFromName.contains("live") && liveImageViews != null) {
            SoftReference<View> reference = liveImageViews.get(parentPositino * 1000 + ActivityUtils.TransitionFromPositionLiveVideo);
            imgView = reference != null ? reference.get() : null;
        }
        else if (ActivityUtils.TransitionFromName.contains("skit") && skitImageViews != null) {
            SoftReference<View> reference = skitImageViews.get(parentPositino * 1000 + ActivityUtils.TransitionFromPositionSkitVideo);
            imgView = reference != null ? reference.get() : null;
        }
        else if (ActivityUtils.TransitionFromName.contains("movie") && movieImageViews != null) {
            SoftReference<View> reference = movieImageViews.get(parentPositino * 1000 + ActivityUtils.TransitionFromPositionLongVideo);
            imgView = reference != null ? reference.get() : null;
        }
        if(imgView == null){
            if(MainActivity.skitPlayViewHolder != null) {
                MainActivity.skitPlayViewHolder.onExit(null);
            }
            return;
        }
        if(MainActivity.skitPlayViewHolder != null) {
            MainActivity.skitPlayViewHolder.onExit(imgView);
        }
    }

    /**
     * Replaces the host activity's exit callback on every click, so the latest click decides which
     * view is mapped. context must be an AbsActivity, or the cast throws ClassCastException.
     */
    public void setExitSharedElementCallback() {
        ((AbsActivity)context).setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (!ActivityUtils.TransitionFromName.startsWith(TAG)) {
                    return;
                }
                View imgView = null;
                if (ActivityUtils.TransitionFromName.contains("live") && liveImageViews != null) {
                    SoftReference<View> reference = liveImageViews.get(parentPositino * 1000 + ActivityUtils.TransitionFromPositionLiveVideo);
                    imgView = reference != null ? reference.get() : null;
                }
                else if (ActivityUtils.TransitionFromName.contains("skit") && skitImageViews != null) {
                    SoftReference<View> reference = skitImageViews.get(parentPositino * 1000 + ActivityUtils.TransitionFromPositionSkitVideo);
                    imgView = reference != null ? reference.get() : null;
                }
                else if (ActivityUtils.TransitionFromName.contains("movie") && movieImageViews != null) {
                    SoftReference<View> reference = movieImageViews.get(parentPositino * 1000 + ActivityUtils.TransitionFromPositionLongVideo);
                    imgView = reference != null ? reference.get() : null;
                }
                if(imgView == null) {
                    return;
                }

                if(imgView != null) {
                    sharedElements.put("imgTransition", imgView);
                }
            }
        });
    }
}
