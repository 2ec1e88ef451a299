/*
 * Shows a list of notices as a strip of buttons and tracks which one is selected. Lists are loaded
 * through refreshList, insertList or clear, and each button is bound from the list. A click reads
 * the position stored in the button's tag, passes that item to the optional listener, then marks
 * it checked and the rest unchecked. The whole list is then redrawn so each button picks its
 * checked or default colour and background.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.NoticeBean;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.Vh> {

    private Context mContext;
    private List<NoticeBean> mList;
    private OnItemClickListener<NoticeBean> mOnItemClickListener;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    /**
     * color1 (white) is used for checked items and color2 for unchecked ones, resolved once here.
     */
    private int color1, color2;

    public NoticeAdapter(Context context) {
        mContext = context;
        color1 = mContext.getResources().getColor(R.color.white);
        color2 = mContext.getResources().getColor(R.color.color_333333);
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // One listener is shared by every button; a button with no position tag is ignored.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                    selectCurrent(position);
                }
            }
        };
    }

    /**
     * Items are matched by title, not position. Clicking "A" in [A, B, A] checks both A entries
     * and unchecks B.
     */
    private void selectCurrent(int position) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        String names = mList.get(position).getTitle();
        for (NoticeBean noticeBean : mList) {
            if (TextUtils.equals(names, noticeBean.getTitle())){
                noticeBean.setChecked(true);
            } else {
                noticeBean.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The only way to empty the list, since refreshList ignores null or empty input.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends after the existing items. With 3 items, adding 2 notifies the range starting at 3
     * with count 2, so earlier positions and tags stay valid.
     */
    public void insertList(List<NoticeBean> list) {
        if (mList == null || list == null || list.size() <= 0) {
            return;
        }
        int oldSize = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(oldSize, list.size());
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int i) {

    }

    /**
     * All binding happens in this payload overload; only the first payload, if any, is passed on.
     */
    @Override
    public void onBindViewHolder(@NonNull Vh vh, int i, @NonNull List<Object> payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        vh.setData(mList.get(i), i, payload);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_notice_view, viewGroup, false));
    }

    /**
     * Replaces the contents and redraws everything. A null or empty list leaves the old items in
     * place.
     */
    public void refreshList(List<NoticeBean> list) {
        if (mList == null || list == null || list.size() <= 0) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<NoticeBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class Vh extends RecyclerView.ViewHolder {
        Button tvName;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvName = (Button) itemView.findViewById(R.id.btn_notice);
            tvName.setOnClickListener(mOnClickListener);
        }

        public void setData(NoticeBean noticeBean, int position, Object payload) {
            // The position is stored here so the shared click listener can find the item.
            tvName.setTag(position);
            tvName.setText(noticeBean.getTitle());
            if (noticeBean.isChecked()) {
                tvName.setTextColor(color1);
                tvName.setBackgroundResource(R.mipmap.icon_notice_checked);
            } else {
                tvName.setTextColor(color2);
                tvName.setBackgroundResource(R.mipmap.icon_notice_default);
            }
        }
    }
}
