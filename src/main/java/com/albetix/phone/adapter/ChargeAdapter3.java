/*
 * Shows a channel's preset amounts with their subtitles, one selected at a time. A tap moves the
 * selection and passes the listener the amount's title string, which is the amount itself.
 */
package com.albetix.phone.adapter;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The quick amounts of a channel; a tap selects one and hands its amount to the listener.
 */
public class ChargeAdapter3 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount, BaseViewHolder> {
    private OnClickListener mOnClickListener;
    /**
     * Starts at 0, so the first amount shows as selected before any tap.
     */
    private int mSelected;

    public interface OnClickListener {
        void onClick(int position, String amount);
    }

    public ChargeAdapter3(int layoutResId, List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> data) {
        super(layoutResId, data);
        setOnItemClickListener((adapter, view, position) -> {
            mSelected = position;
            // A full rebind clears the old row's selected state.
            notifyDataSetChanged();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(position, getItem(position).getTitle());
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount item) {
        helper.setText(R.id.tv_amount, item.getTitle());
        // A null subtitle is shown as empty text.
        helper.setText(R.id.tv_sub_title, item.getSubTitle() == null ? "" : item.getSubTitle());
        helper.itemView.setSelected(helper.getAbsoluteAdapterPosition() == mSelected);
    }
}
