/*
 * Adapts a list of option beans to two item kinds, choosing the binder by each option's
 * ItemTypesInfo, and flips an option's isSelected when its row is tapped. The list given to
 * setList is held, not copied, so selection changes land in the caller's own beans, where other
 * code, such as a page's selection scan, reads them. After each toggle the listener is told which
 * bean changed.
 */
package com.albetix.phone.gamecenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.gamecenter.items.IOptionsItems;
import com.albetix.phone.gamecenter.items.NormalStyleItemMargin4;
import com.albetix.phone.gamecenter.marksix.OptionsTextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of an old-style game screen: a tap on an option selects it or takes the selection
 * back, a tap on its description icon shows the description.
 */
public class LotteryOptionsAdapter extends RecyclerView.Adapter<BindingViewHolder> {
    private final Context mContext;
    /**
     * Indexed by view type: slot 0 holds the plain item and slot 1 the Mark Six text item,
     * matching what getItemViewType returns.
     */
    private final IOptionsItems[] mItems = {new NormalStyleItemMargin4(), new OptionsTextItem()};
    private List<LotteryOptionBean> mList = new ArrayList<>();
    private ActionListener mActionListener;

    public LotteryOptionsAdapter(Context context) {
        mContext = context;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setList(List<LotteryOptionBean> list) {
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public boolean hasItemSelect() {
        for (LotteryOptionBean bean : mList) {
            if (bean.isSelected) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        ItemTypesInfo type = mList.get(position).type;
        // A null kind falls back to the plain item, so an option without a kind still binds.
        return type != null && type.itemType == ItemTypeDef.SIX_MARK_TEXT ? 1 : 0;
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mItems[viewType].onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        mItems[getItemViewType(position)].onBindViewHolder(holder.binding, mList.get(position), position, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the tapped view's tag, which the item binder sets. A
                // tap on any view other than the row itself is treated as the description icon.
                LotteryOptionBean bean = mList.get((Integer) v.getTag());
                if (v != holder.itemView) {
                    ToastUtils.show(bean.getDesc());
                    return;
                }
                // Toggling lets a second tap take the choice back. The row is redrawn before the
                // listener runs.
                bean.isSelected = !bean.isSelected;
                notifyItemChanged((Integer) v.getTag());
                if (mActionListener != null) {
                    mActionListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface ActionListener {
        void onItemClick(LotteryOptionBean bean);
    }
}
