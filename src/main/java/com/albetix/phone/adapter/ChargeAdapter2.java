/*
 * Lists a charge class's payment models with one marked as selected; a tap moves the selection and
 * reports the tapped model's channel view type. Both the row title and the view type come from
 * channel, which picks the first sub-content entry typed "channelClass" or "insteadClass".
 */
package com.albetix.phone.adapter;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The recharge methods of a class: each model shows its channel's title; a tap selects it and
 * tells the listener its position and view type.
 */
public class ChargeAdapter2 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean, BaseViewHolder> {
    private OnClickListener mOnClickListener;
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private int mSelected;

    public interface OnClickListener {
        void onClick(int position, int viewType);
    }

    public ChargeAdapter2(int layoutResId) {
        super(layoutResId);
        setOnItemClickListener((adapter, view, position) -> {
            mSelected = position;
            // The whole list is rebound so the old row loses its selected state and the new one
            // gains it.
            notifyDataSetChanged();
            ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean channel = channel(getItem(position));
            // A model with no such entry still becomes selected, but the listener is not told.
            if (mOnClickListener != null && channel != null) {
                mOnClickListener.onClick(position, channel.getViewType());
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * The model's channelClass or insteadClass entry, which names the method and its view type.
     */
    private static ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean channel(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean model) {
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean sub : model.getSubContent()) {
            if ("channelClass".equals(sub.getType()) || "insteadClass".equals(sub.getType())) {
                return sub;
            }
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean item) {
        ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean channel = channel(item);
        // A missing entry or missing content gives an empty title.
        helper.setText(R.id.tv_title, channel == null || channel.getContent() == null ? "" : channel.getContent().getTitle());
        helper.itemView.setSelected(helper.getAbsoluteAdapterPosition() == mSelected);
    }
}
