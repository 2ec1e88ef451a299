/*
 * Builds the home live lobby from HomeLiveDataBean rows whose type ordinal is the view type: live
 * cards, two banner types sharing one layout, and a title-over-horizontal-row layout used for
 * games, countries and a system-message line. The static bindLive and bindCountries are also
 * called by HomeGameAdapter. The nested ChipAdapter draws every horizontal row of text chips and
 * hands back the tapped index, so callers look the item up in a list kept in the same order as the
 * chip names. Live covers go into the caller's map by position, and clicks reach the optional
 * listeners read at tap time.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.HomeLiveDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.BannerImageLoader;
import com.albetix.phone.utils.ClickUtil;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.youth.banner.Banner;

/**
 * The home live lobby: live rooms two across, with banner, games and country rows between them.
 */
public class HomeLiveAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; changes need a notify call from the owner.
     */
    private final ArrayList<HomeLiveDataBean> mDataList;
    private final Context mContext;
    private final LayoutInflater mInflater;
    // Each live row's cover by adapter position, for the shared-element transition.
    private final Map<Integer, SoftReference<View>> mImageViews;
    private OnItemClickListener mOnItemClickListener;
    private HomeGameAdapter.OnItemCountryClickListener mOnItemCountryClickListener;

    public interface OnItemClickListener {
        void onItemClick(LiveBean bean, int position, Pair pair);
    }

    public HomeLiveAdapter2(ArrayList<HomeLiveDataBean> dataList, Context context, Map<Integer, SoftReference<View>> imageViews) {
        mDataList = dataList;
        mContext = context;
        mImageViews = imageViews;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemCountryClickListener(HomeGameAdapter.OnItemCountryClickListener listener) {
        mOnItemCountryClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type ordinal doubles as the view type; onCreateViewHolder matches against the same
        // ordinals.
        return mDataList.get(position).getType().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HomeLiveDataBean.Type.TypeLive.ordinal()) {
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_main_home_live, parent, false)) {
            };
        }
        // Both banner types share item_home2_banner; they differ only in where onBindViewHolder
        // takes the ads from.
        if (viewType == HomeLiveDataBean.Type.TypeBanner.ordinal() || viewType == HomeLiveDataBean.Type.TypeBannerSmall.ordinal()) {
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_home2_banner, parent, false)) {
            };
        }
        // Games, countries and any other type use the title-over-row layout.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_home2_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeLiveDataBean bean = mDataList.get(position);
        View itemView = holder.itemView;
        if (bean.getType() == HomeLiveDataBean.Type.TypeLive) {
            bindLive(itemView, bean.getLive());
            // Keyed by bound position as a SoftReference, so the cover view can be collected while
            // the map keeps its entry.
            mImageViews.put(position, new SoftReference<>(itemView.findViewById(R.id.cover)));
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    // The Pair ties the cover to the transition name for the next screen's
                    // shared-element animation; the position is the one at tap time.
                    mOnItemClickListener.onItemClick(bean.getLive(), holder.getAbsoluteAdapterPosition(),
                            Pair.create(itemView.findViewById(R.id.cover), "imgTransition"));
                }
            });
            return;
        }
        if (bean.getType() == HomeLiveDataBean.Type.TypeBanner || bean.getType() == HomeLiveDataBean.Type.TypeBannerSmall) {
            // TypeBanner takes AppConfig's ad list for position 8; TypeBannerSmall takes the
            // bean's own banner images.
            List<AdBean> ads = bean.getType() == HomeLiveDataBean.Type.TypeBanner
                    ? AppConfig.getInstance().getAdListByPos(8) : bean.getBannerImages();
            // images is filled in the same order as ads, so the banner index i passed to the
            // listener picks the matching ad's url and show type.
            List<String> images = new ArrayList<>();
            for (AdBean ad : ads) {
                images.add(ad.getImage());
            }
            ((Banner) itemView.findViewById(R.id.banner)).setImageLoader(new BannerImageLoader()).setImages(images)
                    .setOnBannerListener(i -> ClickUtil.clickCarouselAction(ads.get(i).getUrl(), ads.get(i).getShow_type(), mContext))
                    .start();
            return;
        }
        // Reached for every type not handled above.
        TextView title = itemView.findViewById(R.id.tvTitle);
        RecyclerView row = itemView.findViewById(R.id.rvRow);
        row.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        switch (bean.getType()) {
            case TypeGame:
                // Read from AppConfig on every bind; names is built in the same order, so a chip
                // index picks the matching game's plat and kind id, e.g. chip 2 opens
                // games.get(2).
                List<AdConfigBean> games = AppConfig.getInstance().getAdAllConfig("game");
                List<String> names = new ArrayList<>();
                for (AdConfigBean game : games) {
                    // Shows the description, or the kind id when the description is empty.
                    names.add(TextUtils.isEmpty(game.getDesc()) ? game.getKindID() : game.getDesc());
                }
                title.setText(R.string.live_game_recommend);
                // -1 leaves no chip selected.
                row.setAdapter(new ChipAdapter(mInflater, names, -1, i ->
                        ActivityUtils.enterGameWithPlatAndKindId(mContext, games.get(i).getPlat(), games.get(i).getKindID())));
                return;
            case TypeCountry:
                bindCountries(title, row, mInflater, bean.getCountryDataBeans(), bean.getCountryDataBeansSelected(), mOnItemCountryClickListener);
                return;
            default:
                // System messages are joined by two spaces into the title, e.g. [a, b] becomes "a
                // b"; a null list gives an empty title. The adapter is cleared so a recycled view
                // shows no old chips.
                title.setText(TextUtils.join("  ", AppConfig.getInstance().getSystemMsg() == null ? new ArrayList<String>() : AppConfig.getInstance().getSystemMsg()));
                row.setAdapter(null);
        }
    }

    /**
     * A live room's card (item_main_home_live): cover, title, anchor, viewers, room type and game.
     */
    static void bindLive(View itemView, LiveBean live) {
        // The cover goes through ImgLoader's media loader; the title falls back to the anchor's
        // nickname when empty, and the viewer count is passed through formatLikeNumber.
        ImgLoader.displayMediaImg(live.getThumb(), (ImageView) itemView.findViewById(R.id.cover));
        ((TextView) itemView.findViewById(R.id.name)).setText(live.getUserNiceName());
        ((TextView) itemView.findViewById(R.id.title)).setText(TextUtils.isEmpty(live.getTitle()) ? live.getUserNiceName() : live.getTitle());
        ((TextView) itemView.findViewById(R.id.online)).setText(StringUtil.formatLikeNumber(live.getNums()));
        TextView type = itemView.findViewById(R.id.type);
        // Type 0 hides the room-type label; types 1, 2 and 3 each set their own string resource
        // and background color below.
        type.setVisibility(live.getType() == 0 ? View.GONE : View.VISIBLE);
        if (live.getType() == 3) {
            type.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
            type.setBackgroundColor(Color.parseColor("#2979FF"));
        } else if (live.getType() == 2) {
            type.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
            type.setBackgroundColor(Color.parseColor("#FF9100"));
        } else if (live.getType() == 1) {
            type.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
            type.setBackgroundColor(Color.parseColor("#FF1744"));
        }
        TextView lottery = itemView.findViewById(R.id.lotteryName);
        // Hidden when the room has no game name.
        lottery.setVisibility(TextUtils.isEmpty(live.getLottery_name()) ? View.GONE : View.VISIBLE);
        lottery.setText(live.getLottery_name());
    }

    /**
     * The country row (item_home2_row): a chip per country code, the chosen country's chip
     * selected; a tap hands that country to listener.
     */
    static void bindCountries(TextView title, RecyclerView row, LayoutInflater inflater, List<CountryDataBean> countries,
                              CountryDataBean chosen, HomeGameAdapter.OnItemCountryClickListener listener) {
        // A null list is treated as empty, giving a row with no chips.
        List<CountryDataBean> list = countries == null ? new ArrayList<>() : countries;
        List<String> names = new ArrayList<>();
        int selected = -1;
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getCountryCode());
            // TextUtils.equals accepts null codes, and the loop does not stop at a match, so with
            // duplicate codes the last match is selected. E.g. codes X, Y, Z with chosen Y gives
            // selected 1; a null chosen leaves -1.
            if (chosen != null && TextUtils.equals(list.get(i).getCountryCode(), chosen.getCountryCode())) {
                selected = i;
            }
        }
        title.setText(R.string.home2_region);
        // The chip index from ChipAdapter indexes list directly, since names was built in the same
        // order.
        row.setAdapter(new ChipAdapter(inflater, names, selected, i -> {
            // With no listener a tap does nothing; the selected chip does not move here, because
            // ChipAdapter's selected index is fixed.
            if (listener != null) {
                listener.onItemClick(list.get(i));
            }
        }));
    }

    /**
     * A row of chips; selected: the chip shown chosen (-1: none).
     */
    static class ChipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater mInflater;
        private final List<String> mNames;
        /**
         * Fixed for the adapter's life; showing a different choice means building a new
         * ChipAdapter.
         */
        private final int mSelected;
        private final ChipClick mClick;

        ChipAdapter(LayoutInflater inflater, List<String> names, int selected, ChipClick click) {
            mInflater = inflater;
            mNames = names;
            mSelected = selected;
            mClick = click;
        }

        interface ChipClick {
            void onClick(int index);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_home2_chip, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView chip = (TextView) holder.itemView;
            chip.setText(mNames.get(position));
            // Only the chip at mSelected is drawn selected; -1 or any out-of-range value selects
            // none.
            chip.setSelected(position == mSelected);
            // The position is read at tap time and passed straight to the caller's ChipClick.
            chip.setOnClickListener(v -> mClick.onClick(holder.getAbsoluteAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mNames.size();
        }
    }
}
