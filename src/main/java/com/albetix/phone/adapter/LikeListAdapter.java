/*
 * Shows a list of videos in a RecyclerView, one card per VideoBean, with title, uploader name and
 * avatar, like count, formatted duration, like state, a VIP badge and a paid or purchased label.
 * onCreateViewHolder inflates one layout for every item, and the ViewHolder looks up its views
 * once. onBindViewHolder hands each position's bean to bind, which fills the views, loads images
 * through ImgLoader and attaches the click callback. The caller supplies a shared map that bind
 * fills with each position's cover view, so code outside the adapter can reach the cover shown for
 * a position.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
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

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class LikeListAdapter extends RecyclerView.Adapter<LikeListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private static float density;
    private List<VideoBean> mDataList;
    private Context mContext;
    public OnItemClickListener mOnItemClickListener;
    private LinearLayoutManager mLayoutManager;

    public Map<Integer, SoftReference<View>> imageViews;
    private int mCurPosition = 0;

    /**
     * The density is kept in a static field and read only while it is still 0, so the first
     * context that builds an adapter sets it for every later instance.
     */
    public LikeListAdapter(Context context, List<VideoBean> mDataList, Map<Integer, SoftReference<View>> imageViews) {
        if (density == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            density = metrics.density;
        }
        this.mDataList = mDataList;
        this.mContext = context;
        this.imageViews = imageViews;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Returns the bean's locate type; onCreateViewHolder ignores it and inflates the same layout,
     * but RecyclerView still keeps a separate recycle pool for each distinct type.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getLocateType();
    }

    /**
     * The listener is read at bind time, so a listener set after a row was bound reaches only rows
     * bound afterwards.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mDataList.get(position), position, mOnItemClickListener, holder, imageViews);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_short_video_and_like, parent, false);
        ViewHolder holder = new ViewHolder(itemView, mContext);
        return holder;
    }

    /**
     * Only replaces the list reference; the caller must notify the adapter for visible rows to
     * change, and getItemCount reads the new list from then on.
     */
    public void setData(List<VideoBean> mDataList) {
        this.mDataList = mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The hot flag view is optional in the layout, hence the null check; when present it is
         * always shown.
         */
        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.loHotFlag = (RelativeLayout) itemView.findViewById(R.id.loHotFlag);
            if (this.loHotFlag != null) {
                this.loHotFlag.setVisibility(View.VISIBLE);
            }
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.tvLikeCount = (TextView) itemView.findViewById(R.id.tvLikeCount);
            this.tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            this.cover = (QMUIRadiusImageView2) itemView.findViewById(R.id.cover);
            this.tvName = (TextView) itemView.findViewById(R.id.tvName);
            this.tvVip = (TextView) itemView.findViewById(R.id.tvVip);
            this.tvpay = (TextView) itemView.findViewById(R.id.tvPay);
            this.ivAvatar = (QMUIRadiusImageView2) itemView.findViewById(R.id.ivAvatar);
            this.video_like = (ImageView) itemView.findViewById(R.id.video_like);

        }

        /**
         * The click lambda captures this bean and position and passes null for the second
         * VideoBean argument. The cover is stored as a SoftReference, so the map does not keep the
         * view from being garbage collected.
         */
        private void bind(VideoBean videoBean, int position, OnItemClickListener itemClickListener, ViewHolder viewHolder, Map<Integer, SoftReference<View>> map) {
            tvTitle.setText(videoBean.getTitle());
            tvName.setText(videoBean.getUser_nicename());
            tvLikeCount.setText(StringUtil.formatLikeNumber(videoBean.getLikes_count()));
            tvTime.setText(DateFormatUtil.formatVideoTime(Long.valueOf(videoBean.getVideo_duration())));
            if (videoBean.getIs_like()) {
                video_like.setImageResource(R.mipmap.ic_love_on);
            } else {
                video_like.setImageResource(R.mipmap.ic_love_off);
            }
            ImgLoader.displayMediaImg(videoBean.getCover_path(), cover);
            ImgLoader.displayAvatar(videoBean.getUser_avatar(), ivAvatar);
            map.put(position, new SoftReference<View>(cover));
            itemView.setOnClickListener(view -> itemClickListener.onItemClick(videoBean, null, position, viewHolder));
            // Only the exact string "1" shows the VIP badge; null or any other value hides it.
            if (videoBean.getIs_vip() != null && videoBean.getIs_vip().equals("1")) {
                tvVip.setVisibility(View.VISIBLE);
            } else {
                tvVip.setVisibility(View.GONE);
            }
            // A null or "0" coin cost hides the pay label; any other cost shows it, reading
            // purchased when the video can be played and paid otherwise, so a cost of "5" with
            // isCan_play false shows video_paid.
            if (videoBean.getCoin_cost() == null || (videoBean.getCoin_cost() != null && videoBean.getCoin_cost().equals("0"))) {
                tvpay.setVisibility(View.GONE);
            } else {
                tvpay.setVisibility(View.VISIBLE);
                if (videoBean.isCan_play()) {
                    tvpay.setText(R.string.video_purchased);
                } else {
                    tvpay.setText(R.string.video_paid);
                }
            }
        }

        private Context context;
        private RelativeLayout loHotFlag;
        private TextView tvTitle, tvpay, tvVip, tvName, tvLikeCount, tvTime;
        private QMUIRadiusImageView2 cover, ivAvatar;
        private ImageView video_like;
    }


    /**
     * When called from this adapter's bind, the second VideoBean is always null.
     */
    public interface OnItemClickListener {
        void onItemClick(VideoBean videoBean, VideoBean video, int position, LikeListAdapter.ViewHolder viewHolder);
    }

}
