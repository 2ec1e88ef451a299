/*
 * Binds VideoBean pages for a bannerview banner, showing the title, airing status with episode
 * counts, watch progress, VIP and paid tags, and the cover. bindData first looks up the page's
 * views into adapter fields, then bind and showStatus fill those fields, so the fields always
 * point at the page most recently bound. Taps are forwarded to a SkitListAdapter listener.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.R;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.WordUtil;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class SimpleAdapter extends BaseBannerAdapter<VideoBean> {
    private TextView tvTitle;
    private TextView tvWatchTime;
    private QMUIRadiusImageView2 cover;
    private TextView tvName;
    private RelativeLayout loHotFlag;
    private TextView tvWatchOrLove;
    private ImageView ivWatchOrLove;
    private TextView tvVip;
    private TextView tvPay;
    private Context mContext;
    private ImageView covers;
    private SkitListAdapter.OnItemClickListener mOnItemClickListener;


    public SimpleAdapter(Context context, SkitListAdapter.OnItemClickListener onItemClickListener) {
        super();
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_short_video_and_skit;
    }

    @Override
    public void bindData(BaseViewHolder<VideoBean> holder, VideoBean data, int position, int pageSize) {
        // The view fields are overwritten on every bind, so bind must run after these lookups and
        // must not be called for another page in between.
        loHotFlag = holder.findViewById(R.id.loHotFlag);
        tvTitle = holder.findViewById(R.id.tvTitle);
        tvWatchOrLove = holder.findViewById(R.id.tvWatchOrLove);
        tvWatchTime = holder.findViewById(R.id.tvWatchTime);
        cover = holder.findViewById(R.id.cover);
        ivWatchOrLove = holder.findViewById(R.id.ivWatchOrLove);
        tvName = holder.findViewById(R.id.tvName);
        tvVip = holder.findViewById(R.id.tvVip);
        tvPay = holder.findViewById(R.id.tvPay);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tapped bean and its position, with null in the middle argument.
                mOnItemClickListener.onItemClick(data, null, position);
            }
        });
        bind(data, position);

    }

    private void bind(VideoBean bean, int position) {
        showStatus(bean);
        tvTitle.setText(bean.getName());
        String typeString ;
        // Total "0" shows Ongoing, a total different from the current count shows Updating, and
        // equal counts show Completed; for example, current 5 of total 20 gives "Updating 5/20".
        if (bean.getTotal_episodes().equals("0")) {
            typeString = WordUtil.getString(R.string.Ongoing);
        } else if (!bean.getTotal_episodes().equals(bean.getCurrent_episodes())) {
            typeString = WordUtil.getString(R.string.Updating);
        } else {
            typeString = WordUtil.getString(R.string.Completed);
        }
        tvWatchOrLove.setText(typeString+" " + bean.getCurrent_episodes() + "/" + bean.getTotal_episodes() + "");
        tvWatchTime.setVisibility(View.VISIBLE);
        // progress format: episode|watched|total
        String[] progress = bean.getP_progress().split("\\|");
        int progressInt = 0;
        // With fewer than three parts or a zero total, the percent stays 0 and the row reads not
        // watched. Otherwise, "3|45|90" gives 45*100/90 = 50, shown as episode 3 and "50%".
        // Integer division turns "1|1|300" into 0, which also reads not watched.
        if (progress.length >= 3) {
            if (0 != Integer.parseInt(progress[2])) {
                progressInt = (Integer.parseInt(progress[1]) * 100) / Integer.parseInt(progress[2]);
            }
        }
        String seenEpisode = WordUtil.getString(R.string.not_Watched);
        if (progressInt != 0) {
            seenEpisode = WordUtil.getString(R.string.video_episode,progress[0])+ " " + progressInt + "%";
        }
        tvWatchTime.setText(seenEpisode);
        // The eye icon is set but then hidden, so the row does not show it.
        ivWatchOrLove.setImageDrawable(mContext.getDrawable(R.mipmap.ic_eye));
        ivWatchOrLove.setVisibility(View.GONE);
        ImgLoader.displayAvatar(bean.getCover(), cover);
    }

    private void showStatus(VideoBean bean) {
        // The VIP tag shows only when is_vip is exactly "1", and a null value hides it.
        if (bean.getIs_vip() != null && bean.getIs_vip().equals("1")) {
            tvVip.setVisibility(View.VISIBLE);
        } else {
            tvVip.setVisibility(View.GONE);
        }
        // The pay tag shows for any coin cost that is non-null and not "0", reading purchased when
        // the bean can play and paid otherwise.
        if (bean.getCoin_cost() != null && !((bean.getCoin_cost() != null && bean.getCoin_cost().equals("0")))) {
            tvPay.setVisibility(View.VISIBLE);
            if (bean.isCan_play()) {
                tvPay.setText(R.string.video_purchased);
            } else {
                tvPay.setText(R.string.video_paid);
            }
        } else {
            tvPay.setVisibility(View.GONE);
        }
    }
}
