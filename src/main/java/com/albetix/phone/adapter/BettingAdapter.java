/*
 * Holds the chosen options in its own list, copied in by setList, and shows each as a row with an
 * editable amount and a delete button. Every amount edit, deletion or multiple change calls the
 * listener's refresh, so the owner can redraw the total from getCostMoney or getAmount. The title,
 * when set, prefixes each option's name.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The bet confirmation's rows: each chosen option with its amount, which the user can edit or
 * remove; the total is the amounts times the multiple.
 */
public class BettingAdapter extends RecyclerView.Adapter<BettingAdapter.Vh> {
    private final LayoutInflater mInflater;
    private final ArrayList<Integer> mAmounts;
    /**
     * This is the adapter's own copy; getList hands out this same live list, so changes made
     * through it reach the rows only after a notify.
     */
    private final List<LotteryOptionBean> mList = new ArrayList<>();
    private String mTitle;
    /**
     * Starts at 1, so the total equals the plain sum until changeMultiple is called.
     */
    private int mMultiple = 1;
    private refreshListener mListener;

    public interface refreshListener {
        void refresh();
    }

    public BettingAdapter(Context context, ArrayList<Integer> amounts) {
        mInflater = LayoutInflater.from(context);
        mAmounts = amounts;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setListener(refreshListener listener) {
        mListener = listener;
    }

    /**
     * A null list just empties the rows.
     */
    public void setList(List<LotteryOptionBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<LotteryOptionBean> getList() {
        return mList;
    }

    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the total changes, so the rows are not rebound; the listener is told to redraw instead.
     */
    public void changeMultiple(int multiple) {
        mMultiple = multiple;
        refresh();
    }

    public int getMultiple() {
        return mMultiple;
    }

    /**
     * The sum of the options' amounts times the multiple.
     */
    public int getCostMoney() {
        int sum = 0;
        for (LotteryOptionBean bean : mList) {
            sum += bean.getAmount();
        }
        // For example, amounts 10 and 20 with multiple 3 give (10 + 20) * 3 = 90; an empty list
        // gives 0.
        return sum * mMultiple;
    }

    /**
     * "N bets, total M" for the summary line.
     */
    public CharSequence getAmount() {
        // The format gets the row count and the total, for example 2 and 90.
        return WordUtil.getString(R.string.LobbyBetConfirm_total, mList.size(), getCostMoney());
    }

    private void refresh() {
        if (mListener != null) {
            mListener.refresh();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_betting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {
        final TextView mName;
        final EditText mAmount;
        LotteryOptionBean mBean;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
            mAmount = itemView.findViewById(R.id.et_amount);
            itemView.findViewById(R.id.iv_delete).setOnClickListener(v -> {
                // The position is NO_POSITION while the row is being removed or a layout is
                // pending, and the check skips taps that arrive then.
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mList.remove(pos);
                    notifyItemRemoved(pos);
                    // Deleting changes the total, so the owner is told.
                    refresh();
                }
            });
            mAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mBean != null) {
                        // isDigitsOnly is true for empty text, hence the length check, and at most
                        // nine digits always fit in an int. For example, "250" gives 250, while
                        // "", "12a" or "1234567890" give 0.
                        mBean.setAmount(TextUtils.isDigitsOnly(s) && s.length() > 0 && s.length() < 10 ? Integer.parseInt(s.toString()) : 0);
                        refresh();
                    }
                }
            });
        }

        void setData(LotteryOptionBean bean) {
            // Clearing mBean first makes the setText below fire the watcher with no bean, so
            // binding neither writes into the previous row's bean nor triggers refresh.
            mBean = null;
            mName.setText(TextUtils.isEmpty(mTitle) ? bean.getSt() : mTitle + " " + bean.getSt());
            mAmount.setText(String.valueOf(bean.getAmount()));
            // The watcher starts writing edits into this bean only after the text has been set.
            mBean = bean;
        }
    }
}
