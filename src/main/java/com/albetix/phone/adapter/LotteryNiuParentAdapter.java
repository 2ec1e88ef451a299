/*
 * Lists draw-history entries held as raw fastjson objects, one row each through the kuaisan
 * history item binding: the issue, each side's niu value from the vs object, the result text and
 * the open time. setNewData swaps in the caller's list by reference and redraws everything.
 */
package com.albetix.phone.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.databinding.ItemLotteryKjzlKuaisanBinding;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Niu Niu draw history: per issue the blue and the red hand's "niu" and the winner.
 */
public class LotteryNiuParentAdapter extends RecyclerView.Adapter<LotteryNiuParentAdapter.Vh> {
    private List<JSONObject> mList = new ArrayList<>();

    public void setNewData(List<JSONObject> list) {
        // No copy is made, and a null list is allowed; getItemCount treats it as empty.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(ItemLotteryKjzlKuaisanBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        JSONObject item = mList.get(position);
        JSONObject vs = item.getJSONObject("vs");
        holder.binding.tvIssue.setText(WordUtil.getString(R.string.OpenHistory_DateNow, item.getString("issue")));
        // When vs is missing both hand lines are left empty; otherwise each shows its label, a
        // space and that side's niu string.
        holder.binding.tvTxt1.setText(vs == null ? "" : WordUtil.getString(R.string.OpenAward_NiuNiu_Blue) + " " + vs.getJSONObject("blue").getString("niu"));
        holder.binding.tvTxt2.setText(vs == null ? "" : WordUtil.getString(R.string.OpenAward_NiuNiu_Red) + " " + vs.getJSONObject("red").getString("niu"));
        holder.binding.tvTxt3.setText(item.getString("open_result_another"));
        // open_time is read as seconds and multiplied by 1000 for DateFormat; a missing value
        // reads as 0.
        holder.binding.tvTxt4.setText(DateFormat.format("yyyy-MM-dd HH:mm", item.getLongValue("open_time") * 1000));
    }

    static class Vh extends RecyclerView.ViewHolder {
        final ItemLotteryKjzlKuaisanBinding binding;

        Vh(ItemLotteryKjzlKuaisanBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
