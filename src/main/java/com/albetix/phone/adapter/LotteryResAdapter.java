package com.albetix.phone.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.databinding.ItemLotteryKjzlKuaisanBinding;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw history's rows: issue, result and the result's data (the chosen kind's, or for the
 * number tab the game's own), and the draw time.
 */
public class LotteryResAdapter extends RecyclerView.Adapter<LotteryResAdapter.Vh> {
    private final LayoutInflater mInflater;
    private List<LotteryResBean> mList = new ArrayList<>();
    private String mType;

    public LotteryResAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<LotteryResBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(ItemLotteryKjzlKuaisanBinding.inflate(mInflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        LotteryResBean bean = mList.get(position);
        holder.binding.tvIssue.setText(WordUtil.getString(R.string.OpenHistory_DateNow, bean.getIssue()));
        holder.binding.tvTxt1.setText(bean.getOpen_result());
        // The number tab shows the draw's own data; the other tabs the data of their kind.
        holder.binding.tvTxt2.setText("other".equals(mType) ? bean.getResults_data() : bean.getOpen_result_zh());
        // The zodiacs come as a JSON array, the time in seconds.
        holder.binding.tvTxt3.setText(bean.getSpare_2() == null ? "" : bean.getSpare_2().replaceAll("[\\[\\]\"]", "").replace(",", ", "));
        holder.binding.tvTxt4.setText(DateFormat.format("yyyy-MM-dd HH:mm", Long.parseLong(bean.getOpen_time()) * 1000));
    }

    static class Vh extends RecyclerView.ViewHolder {
        final ItemLotteryKjzlKuaisanBinding binding;

        Vh(ItemLotteryKjzlKuaisanBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
