/*
 * Shows a horizontal, paged strip of video cards whose cover sizes grow and shrink as the user
 * swipes. Once attached, it snaps one card per page. On each scroll callback it nudges the stored
 * size of the focused card and of the card after it by one unit, in opposite directions. The sizes
 * live in each VideoBean and are applied to the cover, scaled by screen density, whenever a card
 * is bound. mCurPosition, updated by scrolling and by scaleItem, marks the focused card. Cards
 * also show the title, the like count, a watch percentage parsed from a progress string, and VIP
 * and paid labels.
 */
package com.albetix.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.R;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.StringUtil;

import java.util.List;

public class SkitTopAdapter extends RecyclerView.Adapter<SkitTopAdapter.ViewHolder> {

    private List<VideoBean> mDataList;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater inflater;
    /**
     * Index of the card treated as focused; the scroll listener and scaleItem change it, and
     * resetItem leaves that card alone.
     */
    private int mCurPosition = 0;
    private float changeSize = 0.0f;
    private Context mContext;
    /**
     * Screen density read once from the first context and shared by all instances; setSize uses it
     * to turn the stored dp sizes into pixels.
     */
    private static float density;
    private LinearLayoutManager mLayoutManager;
    private int mX = 0;
    private int mtX = 0;
    /**
     * Shrink thresholds for changeSize: size[0] is reduced only while it is at least 305, and
     * size[1] only while it is at least 270.
     */
    private int weight = 305; // 305
    private int height = 270; // 270
    private int scrollCount = 0;

    public SkitTopAdapter(Context context, List<VideoBean> list) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        mDataList = list;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     *    变换尺寸
     * @param size 尺寸数组
     * @param is   0 减小，其他增大
     */
    private int[] changeSize(int[] size, int is) {

        // Each call moves each dimension by exactly 1 and edits the given array in place.
        // Shrinking, {306, 271} becomes {305, 270}, then {304, 269}, then stays. Growing, values
        // rise until size[0] reaches 336 and size[1] reaches 288.
        if (is == 0) {
            if (size[0] >= weight) {
                size[0] -= 1;
            }
            if (size[1] >= height) {
                size[1] -= 1;
            }
        } else {
            if (size[0] <= 335) {
                size[0] += 1;
            }
            if (size[1] <= 287) {
                size[1] += 1;
            }
        }
        return size;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Precondition: the RecyclerView must already have a LinearLayoutManager, or this cast
        // fails.
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mLayoutManager.setInitialPrefetchItemCount(4);// 预先缓存数据.
        // attachToRecyclerView throws IllegalStateException when the view already has an
        // OnFlingListener, for instance from an earlier snap helper; the catch lets attachment
        // continue without it.
        try {
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
        } catch (Exception e) {
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The first fully visible card becomes focused. When no card is fully visible, as
                // can happen mid-swipe, the result is -1 and the previous value is kept.
                int newPos = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (newPos >= 0) {
                    if (mCurPosition != newPos) {
                        mCurPosition = newPos;
                    }
                }
                scrollCount++;
                // A dx above 1 moves toward later cards, so the next card grows and the focused
                // one shrinks; a dx below -1 does the reverse. The step is one unit per callback
                // whatever the size of dx. The changes go only into the beans and appear on screen
                // when a card is next bound.
                if (dx > 1) {
                    // The last card has no successor, so only its own size changes.
                    if (mCurPosition + 1 < mDataList.size()) {
                        mDataList.get(mCurPosition + 1).setSize(changeSize(mDataList.get(mCurPosition + 1).getSize(), 1));
                    }
                    mDataList.get(mCurPosition).setSize(changeSize(mDataList.get(mCurPosition).getSize(), 0));

                } else if (dx < -1) {
                    if (mCurPosition + 1 < mDataList.size()) {
                        mDataList.get(mCurPosition + 1).setSize(changeSize(mDataList.get(mCurPosition + 1).getSize(), 0));
                    }
                    mDataList.get(mCurPosition).setSize(changeSize(mDataList.get(mCurPosition).getSize(), 1));
                }
            }

        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // bind runs first because it installs an empty click listener on itemView; the listener
        // set next replaces it and forwards the tapped bean. A listener must be registered before
        // any tap.
        holder.bind(mDataList.get(position), position, mCurPosition);
        holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(mDataList.get(position), position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_short_video_and_skit, parent, false));
    }

    /**
     * Rebinds a card so it shows its stored size, except the focused card, which is left as it is.
     */
    public void resetItem(int position) {
        if (position == mCurPosition) return;
        notifyItemChanged(position);
    }

    /**
     * Moves the focus to the given card and rebinds only that card; the previously focused card is
     * not rebound here.
     */
    public void scaleItem(int position) {
        mCurPosition = position;
        notifyItemChanged(mCurPosition);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(VideoBean bean, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private QMUIRadiusImageView2 cover;
        private ImageView ivWatchOrLove;
        private TextView tvTitle, tvName, tvWatchOrLove, tvVip, tvWatchTime, tvPay;
        private RelativeLayout loHotFlag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            loHotFlag = itemView.findViewById(R.id.loHotFlag);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvWatchOrLove = itemView.findViewById(R.id.tvWatchOrLove);
            tvWatchTime = itemView.findViewById(R.id.tvWatchTime);
            cover = itemView.findViewById(R.id.cover);
            ivWatchOrLove = itemView.findViewById(R.id.ivWatchOrLove);
            tvName = itemView.findViewById(R.id.tvName);
            tvVip = itemView.findViewById(R.id.tvVip);
            tvPay = itemView.findViewById(R.id.tvPay);

        }

        private void bind(VideoBean bean, int position, int curPosition) {
            showStatus(bean);
            tvTitle.setText(bean.getTitle());
            tvWatchOrLove.setText(StringUtil.formatLikeNumber(bean.getLikes_count()));
            tvWatchTime.setVisibility(View.VISIBLE);
            int watchTimePercent = 0;
            // p_progress is split on '|', and its second and third fields give the watched amount
            // and the total. For example, fields 30 and 120 give 30*100/120 = 25, shown as "25%".
            // Fewer than three fields or a total of 0 keep 0%, and non-numeric fields make
            // parseInt throw.
            String[] progress = bean.getP_progress().split("\\|");
            if (progress.length >= 3 && Integer.parseInt(progress[2]) != 0) {
                watchTimePercent = (Integer.parseInt(progress[1]) * 100) / Integer.parseInt(progress[2]);
            }
            setSize(bean, position, curPosition);
            tvWatchTime.setText(watchTimePercent + "%");
            ivWatchOrLove.setImageDrawable(mContext.getDrawable(R.mipmap.ic_eye));
            ImgLoader.displayAvatar(bean.getCover(), cover);
            itemView.setOnClickListener(v -> {

            });

        }

        private void setSize(VideoBean bean, int position, int curPosition) {
            // A first value of 0 means no size has been stored yet, so the default of 305 by 270
            // dp is used. size[0] sets the cover height and size[1] its width.
            if (bean.getSize()[0] == 0) {
                cover.getLayoutParams().height = (int) (density * 305);
                cover.getLayoutParams().width = (int) (density * 270);
            } else {
                cover.getLayoutParams().height = (int) (density * bean.getSize()[0]);
                cover.getLayoutParams().width = (int) (density * bean.getSize()[1]);
            }
        }

        private void showStatus(VideoBean bean) {
            // The VIP label shows only when is_vip is exactly "1"; a null value hides it.
            if (bean.getIs_vip() != null && bean.getIs_vip().equals("1")) {
                tvVip.setVisibility(View.VISIBLE);
            } else {
                tvVip.setVisibility(View.GONE);
            }
            // A null or "0" coin cost hides the pay label. Otherwise the label reads purchased
            // when the bean can be played, and paid when it cannot.
            if (bean.getCoin_cost() == null || (bean.getCoin_cost() != null && bean.getCoin_cost().equals("0"))) {
                tvPay.setVisibility(View.GONE);
            } else {
                tvPay.setVisibility(View.VISIBLE);
                if (bean.isCan_play()) {
                    tvPay.setText(R.string.video_purchased);
                } else {
                    tvPay.setText(R.string.video_paid);
                }
            }

        }
    }


}
