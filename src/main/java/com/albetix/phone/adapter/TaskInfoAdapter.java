/*
 * Shows task JSON objects as plain TextView rows built in code, each showing the object's "title"
 * value. setList copies the given entries into the adapter's own list and redraws all rows.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of one group in the task dialog, one row each with its title.
 */
public class TaskInfoAdapter extends RecyclerView.Adapter<TaskInfoAdapter.Vh> {
    private final Context mContext;
    /**
     * Owned by the adapter; setList replaces its contents and a null list leaves it empty.
     */
    private final List<JSONObject> mList = new ArrayList<>();

    public TaskInfoAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<JSONObject> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The TextView gets no layout params here, so the RecyclerView fills in its layout
        // manager's defaults.
        return new Vh(new TextView(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position).getString("title"));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        Vh(TextView itemView) {
            super(itemView);
        }
    }
}
