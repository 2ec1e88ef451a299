/*
 * Shows a list of video entries, filling each row's title, like count, duration, like icon, cover,
 * VIP badge and paid label from its VideoBean. Every row uses the same inflated layout. Binding
 * also records each row's cover view in a map supplied by the caller, keyed by adapter position
 * and held through soft references. Row taps go to the listener set through
 * setOnItemClickListener, so it has to be set before a row can be tapped.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.R;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.StringUtil;
import com.zhpan.bannerview.BannerViewPager;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class WorkListAdapter extends RecyclerView.Adapter<WorkListAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<VideoBean> mDataList;
    /**
     * Shared with the caller and written on every bind, so the caller can look up the cover view
     * of a given position; the garbage collector may clear the soft references under memory
     * pressure.
     */
    public Map<Integer, SoftReference<View>> imageViews;
    private Context mContext;
    /**
     * Static, so the first adapter created reads it from its context's display metrics and later
     * instances reuse it; zero means it has not been read yet.
     */
    private static float density;
    public OnItemClickListener mOnItemClickListener;
    private int mCurPosition = 0;
    private LinearLayoutManager mLayoutManager;

    public WorkListAdapter(Context context, List<VideoBean> mDataList, Map<Integer, SoftReference<View>> imageViews) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        this.mDataList = mDataList;
        // Kept per adapter and passed to the holders it creates.
        mContext = context;
        this.imageViews=imageViews;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; every viewType gets
        // this same layout.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_short_video_and_skit_5, parent, false), mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The listener and map are read at bind time, so a listener set after a row was bound only
        // reaches that row once it is bound again.
        holder.bind(mDataList.get(position), position, mOnItemClickListener,holder,imageViews);

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bean's locate type, and a null entry falls back to type 1.
        if (mDataList.get(position) != null) {
            return mDataList.get(position).getLocateType();
        }
        return 1;
    }


    /**
     * Only the list reference is swapped here; no notify call is made.
     */
    public void setData(List<VideoBean> mDataList) {
        this.mDataList = mDataList;
    }
    public class ViewHolder extends RecyclerView.ViewHolder  {
        private QMUIRadiusImageView2 cover;
        private TextView      tvTitle;
        private TextView      tvName;
        private TextView   tvVip;
        private TextView      tvWatchOrLove;
        private TextView      tvWatchTime;
        private ImageView      video_like;
        private RecyclerView  rvList;
        private BannerViewPager<VideoBean> banner;
        private Context       context;
        private TextView      tvpay;
        private SkitTopAdapter skitTopAdapter;
        private SkitTagAdapter skitTagAdapter;
        private RelativeLayout loHotFlag;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // findViewById returns null when the layout has no such id, hence the guard before the
            // flag is shown.
            loHotFlag = itemView.findViewById(R.id.loHotFlag);
            if (loHotFlag != null) {
                loHotFlag.setVisibility(View.VISIBLE);
            }
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvWatchOrLove = itemView.findViewById(R.id.tvWatchOrLove);
            tvWatchTime = itemView.findViewById(R.id.tvWatchTime);
            cover = itemView.findViewById(R.id.cover);
            tvName = itemView.findViewById(R.id.tvName);
            tvVip = itemView.findViewById(R.id.tvVip);
            tvpay = itemView.findViewById(R.id.tvPay);
            rvList = itemView.findViewById(R.id.rvList);
            banner = itemView.findViewById(R.id.banner);
            video_like = itemView.findViewById(R.id.video_like);


        }
        /**
         * Fills the row directly from the bean; the viewHolder parameter is not read, and the
         * click lambda passes this holder instead.
         */
        private void bind(VideoBean itemData, final int position, OnItemClickListener onItemClickListener, ViewHolder viewHolder, Map<Integer, SoftReference<View>> imageViews) {
            tvTitle.setText(itemData.getTitle());
            tvWatchOrLove.setText(StringUtil.formatLikeNumber(itemData.getLikes_count()));//喜欢数
            tvWatchTime.setText(DateFormatUtil.formatVideoTime(Long.valueOf(itemData.getVideo_duration())));
            if (itemData.getIs_like()) {
                video_like.setImageResource(R.mipmap.ic_love_on);
            } else {
                video_like.setImageResource(R.mipmap.ic_love_off);
            }
            ImgLoader.displayMediaImg(itemData.getCover_path(), cover);
            // put replaces any earlier view stored for this position, and a recycled holder can
            // leave the same cover view stored under its older position as well.
            imageViews.put(position, new SoftReference<>(cover));

            // The lambda captures this bind's bean and position and always passes null as the
            // second bean.
            itemView.setOnClickListener(v -> {
                onItemClickListener.onItemClick(itemData, null, position, this);
            });

            // The badge shows only for the exact string "1"; null, "0" or any other value hides
            // it.
            if (itemData.getIs_vip() != null && itemData.getIs_vip().equals("1")) {
                tvVip.setVisibility(View.VISIBLE);
            } else {
                tvVip.setVisibility(View.GONE);
            }
            // A null or "0" cost hides the label; for example "10" shows it, reading purchased
            // when isCan_play() is true and paid otherwise.
            if (itemData.getCoin_cost() == null || (itemData.getCoin_cost() != null && itemData.getCoin_cost().equals("0"))) {
                tvpay.setVisibility(View.GONE);
            } else {
                tvpay.setVisibility(View.VISIBLE);
                if (itemData.isCan_play()) {
                    tvpay.setText(R.string.video_purchased);
                } else {
                    tvpay.setText(R.string.video_paid);
                }
            }
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(VideoBean videoBean, VideoBean videoBean2, int position, ViewHolder viewHolder);
    }





}
