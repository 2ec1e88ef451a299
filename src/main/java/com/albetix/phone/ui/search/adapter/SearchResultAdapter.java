/*
 * Binds search results of five kinds (short videos, movies, skits, hosts and live rooms) into one
 * list, and each kind has its own layout and view holder. The constructor registers a layout for
 * each SearchType ordinal. onCreateDefViewHolder builds the holder subclass for that ordinal, and
 * convert casts the holder and the item back by the same ordinal before calling the holder's
 * setData. Cover views go into a map of soft references supplied by the caller, keyed by a type
 * prefix plus an id, uid or adapter position. Host rows send follow toggles through HttpUtil and
 * re-bind their own row when the result arrives.
 */
package com.albetix.phone.ui.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvario.statisticslib.utils.ScreenUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.LevelBean;
import com.albetix.phone.bean.SearchLiveBean;
import com.albetix.phone.bean.SearchLongVideoBean;
import com.albetix.phone.bean.SearchShortVideoBean;
import com.albetix.phone.bean.SearchSkitBean;
import com.albetix.phone.bean.SearchUserBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.bean.VideoMetaData;
import com.albetix.phone.databinding.ItemSearchHosterBinding;
import com.albetix.phone.databinding.ItemSearchLongVideoBinding;
import com.albetix.phone.databinding.ItemSearchShortVideoBinding;
import com.albetix.phone.databinding.ItemSearchSkitBinding;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.ui.search.SearchType;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.IconUtil;
import com.albetix.phone.utils.ListUtils;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Item types are SearchType ordinals, so the order of that enum's constants fixes the view type
 * numbers used in the constructor and in both dispatch methods.
 */
public class SearchResultAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private List<MultiItemEntity> alldatas=new ArrayList<>();
    private SearchType currentSearchType=SearchType.ALL;
    /**
     * The constructor replaces this with the caller's map, so every entry written here is visible
     * to the caller. Soft references let the garbage collector reclaim a cover view the list has
     * dropped even while the map still names it.
     */
    Map<String, SoftReference<View>> imageViews = new HashMap<>();

    // Landscape covers get a wide ratio, everything else a portrait ratio
    private ConstraintLayout.LayoutParams juestedViewHolder(Context mContext, VideoMetaData coverMETA, ConstraintLayout.LayoutParams params) {
        if (mContext instanceof Activity) {
            ScreenUtil.getWindowWidth((Activity) mContext);
        }
        // These defaults apply whenever a metadata string is missing or is not an integer. An
        // unparsable cover therefore counts as 720 wide by 1080 tall and takes the portrait ratio.
        int width = 720;
        int height = 1080;
        try {
            width = Integer.parseInt(coverMETA.width);
        } catch (Exception e) {
        }
        try {
            height = Integer.parseInt(coverMETA.height);
        } catch (Exception e) {
        }
        // Example: width "1920" and height "1080" give 1920 > 1080 and the ratio 180:142. A square
        // or taller cover, such as 720 by 1280, gives 165:200.
        if (coverMETA != null && width > height) {
            params.dimensionRatio = "180:142";
        } else {
            params.dimensionRatio = "165:200";
        }
        return params;
    }


    /**
     * Each known SearchType ordinal gets a layout, and any other item type falls back to the short
     * video layout.
     */
    public SearchResultAdapter(List<MultiItemEntity> data, Map<String, SoftReference<View>> imageViews) {
        super(data);
        this.imageViews = imageViews;
        addItemType(SearchType.SHORT_VIDEO.ordinal(), R.layout.item_search_short_video);
        addItemType(SearchType.MOVIE.ordinal(), R.layout.item_search_long_video);
        addItemType(SearchType.SKIT.ordinal(), R.layout.item_search_skit);
        addItemType(SearchType.LIVE.ordinal(), R.layout.item_live_1);
        addItemType(SearchType.ANCHOR.ordinal(), R.layout.item_search_hoster);
        setDefaultViewTypeLayout(R.layout.item_search_short_video);
    }

    /**
     * The casts hold because onCreateDefViewHolder creates the holder class for the same ordinal.
     * An item whose type matches none of the five is left unbound.
     */
    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        if (item.getItemType() == SearchType.SHORT_VIDEO.ordinal()) {
            ShorVideoViewHolder videoViewHolder = (ShorVideoViewHolder) holder;
            videoViewHolder.setData((SearchShortVideoBean) item);
            return;
        }
        if (item.getItemType() == SearchType.MOVIE.ordinal()) {
            MovieViewHolder videoViewHolder = (MovieViewHolder) holder;
            videoViewHolder.setData((SearchLongVideoBean) item);
            return;
        }
        if (item.getItemType() == SearchType.SKIT.ordinal()) {
            SkitViewHolder videoViewHolder = (SkitViewHolder) holder;
            videoViewHolder.setData((SearchSkitBean) item);
            return;
        }
        if (item.getItemType() == SearchType.ANCHOR.ordinal()) {
            AnchorViewHolder anchorViewHolder = (AnchorViewHolder) holder;
            anchorViewHolder.setData((SearchUserBean) item);
            return;
        }
        if (item.getItemType() == SearchType.LIVE.ordinal()) {
            LiveViewHolder anchorViewHolder = (LiveViewHolder) holder;
            anchorViewHolder.setData((SearchLiveBean) item);
            return;
        }
    }

    /**
     * A holder subclass per known type lets convert reach that row's binding or fields. Inflating
     * with attachToRoot false leaves the RecyclerView to add the row itself. Unknown types go to
     * the base adapter, which uses the layouts registered in the constructor.
     */
    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == SearchType.SHORT_VIDEO.ordinal()) {
            return new ShorVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_short_video, parent, false));
        } else if (viewType == SearchType.MOVIE.ordinal()) {
            return new MovieViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_long_video, parent, false));
        } else if (viewType == SearchType.SKIT.ordinal()) {
            return new SkitViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_skit, parent, false));
        } else if (viewType == SearchType.ANCHOR.ordinal()) {
            return new AnchorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_hoster, parent, false));
        } else if (viewType == SearchType.LIVE.ordinal()) {
            return new LiveViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_live, parent, false));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Binds a short video row. The badges come straight from the search bean, while the text,
     * avatar, like state and cover path are read from the VideoBean that ListUtils.toVideoBean
     * builds from it.
     */
    public class ShorVideoViewHolder extends BaseViewHolder {
        private final ItemSearchShortVideoBinding binding;

        public ShorVideoViewHolder(View itemView) {
            super(itemView);
            binding = ItemSearchShortVideoBinding.bind(itemView);
        }

        public void setData(SearchShortVideoBean item) {
            // The VIP badge shows only for the exact string "1". Null or any other value hides it,
            // which also clears a badge left on a reused row.
            if (item.isVip != null && item.isVip.equals("1")) {
                binding.tvVip.setVisibility(View.VISIBLE);
            } else {
                binding.tvVip.setVisibility(View.GONE);
            }
            // The pay badge shows for any coin cost other than null or "0". For example, coinCost
            // "5" with canPlay false shows the paid label, and with canPlay true the purchased
            // label.
            if (item.coinCost != null && !item.coinCost.equals("0")) {
                binding.tvPay.setVisibility(View.VISIBLE);
                if (item.canPlay) {
                    binding.tvPay.setText(R.string.video_purchased);
                } else {
                    binding.tvPay.setText(R.string.video_paid);
                }
            } else {
                binding.tvPay.setVisibility(View.GONE);
            }
            VideoBean bean = ListUtils.toVideoBean(item);
            ImgLoader.displayAvatar(bean.getUser_avatar(), binding.ivAvatar);
            binding.tvTitle.setText(bean.getTitle());
            binding.tvName.setText(bean.getUser_nicename());
            binding.tvWatchOrLove.setText(StringUtil.formatLikeNumber(bean.getLikes_count()));
            // The placeholder replaces whatever cover a reused row was showing until the posted
            // load below finishes.
            binding.cover.setImageResource(R.mipmap.image_placehold);
            // The key is built from the video id, so a later row with the same id overwrites the
            // entry.
            imageViews.put("ShortVideo" + item.id, new SoftReference<>(binding.cover));
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.cover.getLayoutParams();
            // Missing metadata is filled in on the bean itself, so later binds of the same item
            // skip these defaults. An empty width or height string gets 720 or 1080, the same
            // portrait fallback that juestedViewHolder uses.
            if(item.coverMeta==null){
                item.coverMeta = new VideoMetaData("1080", "720");
            }
            if(TextUtils.isEmpty(item.coverMeta.width)){
                item.coverMeta.width="720";
            }
            if(TextUtils.isEmpty(item.coverMeta.height)){
                item.coverMeta.height="1080";
            }
            // The cover's own params object is changed in place and then set back, so the view
            // asks for a new layout with the new ratio.
            binding.cover.setLayoutParams(juestedViewHolder(itemView.getRootView().getContext(), item.coverMeta, lp));
            // Posting defers the image load to a later main-thread turn, so it starts only after
            // the new layout params have been applied.
            binding.cover.post(new Runnable() {
                @Override
                public void run() {
                    ImgLoader.displayMediaImg(bean.getCover_path(), binding.cover);
                }
            });
            // The icon starts as the unliked one on every bind, so a reused row never keeps the
            // liked state of a previous item.
            int resLoveId=R.mipmap.follow_love_unlike;
            if(bean.isIs_like()){
                resLoveId=R.mipmap.ic_love_on;
            }
            binding.ivWatchOrLove.setImageResource(resLoveId);
        }
    }

    /**
     * Binds a long video row. Unlike the other holders, it registers its cover by adapter position
     * rather than by item id, and it leaves the cover's size to the layout.
     */
    public class MovieViewHolder extends BaseViewHolder {
        private final ItemSearchLongVideoBinding binding;

        public MovieViewHolder(View itemView) {
            super(itemView);
            binding = ItemSearchLongVideoBinding.bind(itemView);
        }

        public void setData(SearchLongVideoBean item) {
            binding.tvTitle.setText(item.title);
            binding.tvViews.setText(StringUtil.formatLikeNumber(item.browseCount));
            // An empty duration string is formatted as zero. Otherwise the string is parsed as a
            // long and passed to DateFormatUtil.
            binding.tvTime.setText(DateFormatUtil.formatVideoTime(Long.valueOf(TextUtils.isEmpty(item.videoDuration)?"0":item.videoDuration)));
            // The key is "Movie" plus the adapter position at bind time, for example "Movie3" for
            // the fourth row.
            imageViews.put("Movie" + getAbsoluteAdapterPosition(), new SoftReference<>(binding.ivCover));
            // Calling equals on the literal means a null isVip hides the flag instead of throwing.
            binding.ivFlagVIP.setVisibility("1".equals(item.isVip) ? View.VISIBLE : View.GONE);
            // The pay rule is the same as for short videos: any cost except null or "0" shows the
            // flag, and canPlay picks its label.
            if (item.coinCost != null && !item.coinCost.equals("0")) {
                binding.tvFlagNeedPay.setVisibility(View.VISIBLE);
                if (item.canPlay) {
                    binding.tvFlagNeedPay.setText(R.string.video_purchased);
                } else {
                    binding.tvFlagNeedPay.setText(R.string.video_paid);
                }
            } else {
                binding.tvFlagNeedPay.setVisibility(View.GONE);
            }
            binding.ivCover.post(new Runnable() {
                @Override
                public void run() {
                    ImgLoader.displayMediaImg(item.coverPath, binding.ivCover);
                }
            });
        }
    }

    /**
     * Binds a skit row. It shows the badges as for short videos, plus the series name, the episode
     * count, the favourite state, the watch progress and a cover sized by ratio.
     */
    public class SkitViewHolder extends BaseViewHolder {
        private final ItemSearchSkitBinding binding;

        public SkitViewHolder(View itemView) {
            super(itemView);
            binding = ItemSearchSkitBinding.bind(itemView);
        }

        public void setData(SearchSkitBean item) {
            if (item.isVip != null && item.isVip.equals("1")) {
                binding.tvVip.setVisibility(View.VISIBLE);
            } else {
                binding.tvVip.setVisibility(View.GONE);
            }
            if (item.coinCost != null && !item.coinCost.equals("0")) {
                binding.tvPay.setVisibility(View.VISIBLE);
                if (item.canPlay) {
                    binding.tvPay.setText(R.string.video_purchased);
                } else {
                    binding.tvPay.setText(R.string.video_paid);
                }
            } else {
                binding.tvPay.setVisibility(View.GONE);
            }
            binding.tvTitle.setText(item.name);
            // The total episode count is formatted into the series string resource.
            binding.tvName.setText(WordUtil.getString(R.string.video_total_series, item.total_episodes));
            // The favourite icon is chosen from isFavorite on every bind, so reused rows do not
            // carry over the state.
            binding.ivWatchOrLove.setImageResource(item.isFavorite ? R.mipmap.ic_collect_check : R.mipmap.ic_collect_nor);
            String text;
            double a = 0d;
            // progress is "episode|watched|total"
            String[] ss = item.p_progress.split("\\|");
            // The order of checks matters: the length check runs before ss[2] and ss[1] are read,
            // and a total of 0 is caught before the division below. Example: "3|45|90" passes and
            // gives 45 * 100 / 90 = 50.0, shown as the episode label for 3 followed by " 50.0%".
            // "3|0|90" and "3|45" both show not watched.
            if (ss.length < 3 || Integer.parseInt(ss[2]) == 0 || Integer.parseInt(ss[1]) <= 0) {
                text = WordUtil.getString(R.string.not_Watched);
            } else {
                a = Double.parseDouble(ss[1]) * 100 / Double.parseDouble(ss[2]);
                // The pattern "0.0" keeps one decimal, so 1 watched out of 3 prints 33.3.
                DecimalFormat df = new DecimalFormat("0.0");
                text = WordUtil.getString(R.string.video_episode, ss[0]) + " " + df.format(a) + "%";
            }
            binding.tvWatchOrLove.setText(text);
            binding.cover.setImageResource(R.mipmap.image_placehold);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.cover.getLayoutParams();
            // The same defaults as in the short video holder are used here, again written into the
            // bean so they persist.
            if(item.coverMeta==null){
                item.coverMeta = new VideoMetaData("1080", "720");
            }
            if(TextUtils.isEmpty(item.coverMeta.width)){
                item.coverMeta.width="720";
            }
            if(TextUtils.isEmpty(item.coverMeta.height)){
                item.coverMeta.height="1080";
            }
            binding.cover.setLayoutParams(juestedViewHolder(itemView.getRootView().getContext(), item.coverMeta, lp));
            binding.cover.post(new Runnable() {
                @Override
                public void run() {
                    ImgLoader.displayMediaImg(item.getCoverPath(), binding.cover);
                }
            });
            // The posted runnable reads the cover path only when it runs, after this entry has
            // been stored.
            imageViews.put("SkitVideo" + item.id, new SoftReference<>(binding.cover));
        }
    }

    /**
     * Binds a host row and wires its follow button. The server's result is written back into the
     * bean before the row is refreshed.
     */
    public class AnchorViewHolder extends BaseViewHolder {
        private final ItemSearchHosterBinding binding;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            binding = ItemSearchHosterBinding.bind(itemView);
        }

        public void setData(SearchUserBean item) {
            binding.nickname.setText(item.getUserNiceName());
            // The account and fan count are each shown as a resource label, a colon and the value.
            binding.account.setText(WordUtil.getString(R.string.account) + ":" + item.getId());
            binding.fansCount.setText(WordUtil.getString(R.string.fans) + ":" + item.getFans());
            // An isLive of 1 gives the avatar a 2dp border and shows the living badge. Any other
            // value removes both.
            binding.avatar.setBorderWidth(item.getIsLive() == 1 ? DpUtil.dp2px(2) : 0);
            binding.loLiving.setVisibility(item.getIsLive() == 1 ? View.VISIBLE : View.GONE);
            binding.follow.setText(WordUtil.getString(item.getAttention() == 1 ? R.string.following : R.string.follow));
            try {
                // A loop count of 0 makes the GIF repeat without end. If the resource cannot be
                // read, the IOException is dropped and the icon keeps its previous drawable.
                GifDrawable gifFromResource = new GifDrawable(mContext.getResources(), R.mipmap.living_animation_white);
                gifFromResource.setLoopCount(0);
                binding.ivLiving.setImageDrawable(gifFromResource);
            } catch (IOException e) {
            }
            // doChecked keeps the button's checked look in step with the follow text set above.
            if (item.getAttention() == 1) {
                binding.follow.doChecked(true);
            }else{
                binding.follow.doChecked(false);
            }
            binding.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request follows when attention is not 1 and unfollows otherwise. A
                    // non-null callback value becomes the new attention state, and
                    // notifyItemChanged then has the adapter re-bind this row. A null result
                    // leaves the row as it was.
                    HttpUtil.setAttention(mContext, 1004, item.getId(), item.getAttention() != 1,
                        new CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer data) {
                                if (data != null) {
                                    item.setAttention(data);
                                    notifyItemChanged(getAbsoluteAdapterPosition(), "payload");
                                }
                            }
                        });
                }
            });
            ImgLoader.display(item.getAvatar(), binding.avatar, R.mipmap.icon_avatar_placeholder);
            binding.sex.setImageResource(IconUtil.getSexIcon(item.getSex()));
            binding.sex.setBackgroundResource(IconUtil.getSexBg(item.getSex()));
            // Both level badges are looked up in AppConfig by the user's level values. When
            // AppConfig returns null, that badge is left as it was.
            LevelBean anchorLevel = AppConfig.getInstance().getAnchorLevel(item.getLevelAnchor());
            if (anchorLevel != null) {
                // An anchor level with no thumbnail hides its badge.
                if (TextUtils.isEmpty(anchorLevel.getThumb())) {
                    binding.levanchor.setVisibility(View.GONE);
                } else {
                    binding.levanchor.setVisibility(View.VISIBLE);
                    ImgLoader.display(anchorLevel.getThumb(), binding.levanchor, R.mipmap.icon_default);
                }
            }
            LevelBean level = AppConfig.getInstance().getLevel(item.getLevel());
            if (level != null) {
                ImgLoader.displayMediaImg(level.getThumb(), binding.level);
            }
        }
    }
    /**
     * Screen density shared by all live holders. The first holder constructed while it is still 0
     * reads it from the context.
     */
    private float density;
    /**
     * Finds its views once in the constructor through findViewById rather than a binding, so
     * setData does no lookups when a row is re-bound.
     */
    public class LiveViewHolder extends BaseViewHolder {
        GifImageView ivLiving;
        GifImageView adsGif;
        TextView tvViews;
        TextView tvTime;
        TextView tvTag;
        RelativeLayout loHotFlag;
        ImageView ivCover;
        TextView tvLive;
        TextView tvTitle;
        TextView tvWatchOrLove;
        TextView tvName;
        TextView watch_num;
        QMUIRadiusImageView2 cover;
        ImageView ivWatchOrLove;
        ImageView gameImage;
        TextView tvWatchTime;
        public LiveViewHolder(View itemView) {
            super(itemView);
            if (density == 0) {
                density = mContext.getResources().getDisplayMetrics().density;
            }
            ivLiving=(GifImageView) itemView.findViewById(R.id.ivLiving);
            adsGif=(GifImageView) itemView.findViewById(R.id.adsGif);
            tvViews=(TextView) itemView.findViewById(R.id.tvViews);
            tvTime=(TextView) itemView.findViewById(R.id.tvTime);
            tvTag=(TextView) itemView.findViewById(R.id.tvTag);
            loHotFlag=(RelativeLayout) itemView.findViewById(R.id.loHotFlag);
            ivCover=(ImageView) itemView.findViewById(R.id.ivCover);
            tvLive=(TextView) itemView.findViewById(R.id.tvLive);
            tvTitle=(TextView) itemView.findViewById(R.id.tvTitle);
            tvWatchOrLove=(TextView) itemView.findViewById(R.id.tvWatchOrLove);
            tvWatchTime=(TextView) itemView.findViewById(R.id.tvWatchTime);
            cover=(QMUIRadiusImageView2)itemView.findViewById(R.id.cover);
            ivWatchOrLove=(ImageView) itemView.findViewById(R.id.ivWatchOrLove);
            gameImage=(ImageView) itemView.findViewById(R.id.gameImage);
            tvName=(TextView) itemView.findViewById(R.id.tvName);
            watch_num=(TextView) itemView.findViewById(R.id.watch_num);

        }

        public void setData(SearchLiveBean item) {
            try {
                // Builds the same endlessly looping living GIF as the host row, created afresh on
                // every bind.
                GifDrawable gifFromResource = new GifDrawable(mContext.getResources(), R.mipmap.living_animation);
                gifFromResource.setLoopCount(0);
                ivLiving.setImageDrawable(gifFromResource);
            } catch (IOException e) {
            }
            // An empty title hides the title view, and View.GONE frees its space in the row.
            tvTitle.setText(item.getTitle());
            if (TextUtils.isEmpty(item.getTitle())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
            }
            // The nickname is shown with a leading "@". The viewer count goes through the same
            // number formatter as likes.
            tvName.setText("@" + item.getUserNiceName());
            tvWatchOrLove.setText(StringUtil.formatLikeNumber(item.getNums()));
            // Made visible on every bind because the room type below decides how the label is
            // styled.
            tvLive.setVisibility(View.VISIBLE);
            // Types are compared as strings, so an unknown type matches no branch. A type of "0"
            // gets the layout's plain label back, as a reused row may show another type's.
            if (String.valueOf(0).equals(String.valueOf(item.getType()))) {
                //公开房间
                tvLive.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvLive.setBackgroundResource(R.color.color_FF5401);
            } else if (String.valueOf(1).equals(String.valueOf(item.getType()))) {
                //加密房间
                tvLive.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_lockflag, 0, 0, 0);
                tvLive.setBackgroundResource(R.drawable.bg_listitem_liveroomtype_pwd);
            } else if (String.valueOf(2).equals(String.valueOf(item.getType()))) {
                //收费房间
                tvLive.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_liveroomtype_cost, 0, 0, 0);
                tvLive.setBackgroundResource(R.drawable.bg_listitem_liveroomtype_cost);
            } else if (String.valueOf(3).equals(String.valueOf(item.getType()))) {
                //时间房间
                tvLive.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_liveroomtype_type, 0, 0, 0);
                tvLive.setBackgroundResource(R.drawable.bg_listitem_liveroomtype_time);
            }

            // The live row's cover shows the host's avatar and is registered under the host's uid.
            ImgLoader.displayMediaImg(item.getAvatar(), cover);
            imageViews.put("Live" + item.getUid(), new SoftReference<>(cover));
        }
    }

    /**
     * Stores the listener and replaces any earlier one.
     */
    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    private ActionListener mActionListener;

    /**
     * Callback that receives a result item together with its list position.
     */
    public interface ActionListener {
        void onPageSelected(MultiItemEntity item, int position);
    }
}
