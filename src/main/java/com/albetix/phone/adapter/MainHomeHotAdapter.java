/*
 * Binds live-room entries to cards in a RecyclerView, using the inflater, item list, item-click
 * listener and click gate inherited from RefreshAdapter. Each card shows the cover, the host
 * nickname, a title that falls back to the nickname, a formatted viewer count, a room-type badge
 * and an optional lottery name. The bound position is stored as the card's tag. One shared click
 * listener reads that tag back and passes the matching item and position to the item-click
 * listener.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

/**
 * 首页-热门-列表
 */

public class MainHomeHotAdapter extends RefreshAdapter<LiveBean> {


    public MainHomeHotAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_main_home_live, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    public class Vh extends RecyclerView.ViewHolder {

        ImageView mCover;
        TextView mName;
        TextView mTitle;
        TextView mType;
        TextView mOnline;

        TextView mLotteryName;

        public Vh(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover);
            mName = itemView.findViewById(R.id.name);
            mTitle = itemView.findViewById(R.id.title);
            mType = itemView.findViewById(R.id.type);
            mOnline = itemView.findViewById(R.id.online);

            mLotteryName = itemView.findViewById(R.id.lotteryName);

            // Every card shares this one listener, which finds the clicked item through the view
            // tag set in setData rather than through this holder.
            itemView.setOnClickListener(mOnClickListener);
        }

        public void setData(LiveBean vb, int position) {
            if (vb == null) {
                return;
            }
            // Set on each bind so a recycled card reports its current position. A null entry
            // returns before this line and keeps the old tag.
            itemView.setTag(position);
            ImgLoader.displayMediaImg(vb.getThumb(), mCover);
            mName.setText(vb.getUserNiceName());
            // TextUtils.isEmpty treats null as empty, so a null or empty title shows the nickname
            // in both the name and the title.
            if (TextUtils.isEmpty(vb.getTitle())) {
                mTitle.setText(vb.getUserNiceName());
            } else {
                mTitle.setText(vb.getTitle());
            }
            mOnline.setText(StringUtil.formatLikeNumber(vb.getNums()));

            // Type 0 hides the badge, and types 3, 2 and 1 each set their own label and colour.
            // Visibility is checked first so an unchanged state is not applied again. Any other
            // nonzero type shows the badge with the text and colour left from the card's previous
            // bind.
            if (vb.getType() == 0) {
                if (mType.getVisibility() == View.VISIBLE) {
                    mType.setVisibility(View.GONE);
                }
            } else {
                if (mType.getVisibility() != View.VISIBLE) {
                    mType.setVisibility(View.VISIBLE);
                }
                if (vb.getType() == 3) {
                    mType.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
                    mType.setBackgroundColor(Color.parseColor("#2979FF"));
                } else if (vb.getType() == 2) {
                    mType.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
                    mType.setBackgroundColor(Color.parseColor("#FF9100"));

                } else if (vb.getType() == 1) {
                    mType.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
                    mType.setBackgroundColor(Color.parseColor("#FF1744"));
                }
            }
            // A null or empty lottery name hides the label; any other value is shown.
            if (vb.getLottery_name() == null || (vb.getLottery_name()).equals("")) {
                mLotteryName.setVisibility(View.GONE);
            } else {
                mLotteryName.setVisibility(View.VISIBLE);
                mLotteryName.setText(vb.getLottery_name());
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks refused by the inherited canClick gate are dropped.
            if (!canClick()) {
                return;
            }
            Object obj = v.getTag();
            if (obj == null) {
                return;
            }
            int position = (int) obj;
            if (mOnItemClickListener != null) {
                // A tag from an earlier bind can point past the current list, for example after
                // the list shrinks without a rebind. Such clicks are ignored.
                try {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                } catch (IndexOutOfBoundsException e) {

                }
            }
        }
    };
}
