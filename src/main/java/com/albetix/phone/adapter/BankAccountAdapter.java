/*
 * Lists cash accounts, showing the bank name and "account（user name）" on each row. Each row has a
 * select area and a delete control. When a row binds, both are tagged with its position. Two click
 * listeners, created once and shared by all rows, read that tag and send the bean and position to
 * the listener set through setActionListener or setDelectedListener. removeItem() rebinds the rows
 * after the removed one so that their tags match their new positions.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.CashAccountBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountAdapter.Vh> {
    private LayoutInflater mInflater;
    private List<CashAccountBean> mList;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mOnDelectedClickListener;
    private ActionListener mActionListener;
    private ActionListener mDeletedListener;

    public BankAccountAdapter(Context context) {
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // Shared by every row's select area; it reads the position from the view's tag instead of
        // capturing it, so recycled holders need no new listener.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A view that has not been bound yet has no tag, and a click with no listener set
                // is ignored.
                if (tag != null && mActionListener != null) {
                    int position = (int) tag;
                    mActionListener.onItemClick(mList.get(position), position);
                }
            }
        };
        mOnDelectedClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && mDeletedListener != null) {
                    int position = (int) tag;
                    mDeletedListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @NonNull
    @Override
    public BankAccountAdapter.Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_bank_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BankAccountAdapter.Vh holder, int position, @NonNull List<Object> payloads) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull BankAccountAdapter.Vh holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Removing a row shifts every later row up by one. Rebinding from position onward rewrites
     * their tags: removing row 1 of 4 moves the old rows 2 and 3 to 1 and 2, and their clicks then
     * report those new positions.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mList.size(), "payload");
    }

    public void setDelectedListener(ActionListener listener) {
        mDeletedListener = listener;
    }

    public interface ActionListener {
        void onItemClick(CashAccountBean bean, int position);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not shown; a null list makes addAll throw.
     */
    public void setList(List<CashAccountBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public class Vh extends RecyclerView.ViewHolder {
        TextView mBankName;
        TextView mAccount;
        TextView mdelete;
        View mbankselected;

        public Vh(View itemView) {
            super(itemView);
            mBankName = itemView.findViewById(R.id.bankName);
            mAccount = itemView.findViewById(R.id.bankAccount);
            mdelete = itemView.findViewById(R.id.bankDelecte);
            // Listeners are attached once per holder; only the tags change on each bind.
            mdelete.setOnClickListener(mOnDelectedClickListener);
            mbankselected = itemView.findViewById(R.id.bankselected);
            mbankselected.setOnClickListener(mOnClickListener);
        }

        public void setData(CashAccountBean bean, int position) {
            itemView.setTag(position);
            mdelete.setTag(position);
            mbankselected.setTag(position);
            mBankName.setText(bean.getBankName());
            // Full-width parentheses wrap the user name; Locale.ENGLISH keeps the formatting the
            // same on every device locale.
            mAccount.setText(String.format(Locale.ENGLISH, "%s（%s）", bean.getAccount(), bean.getUserName()));
        }
    }
}
