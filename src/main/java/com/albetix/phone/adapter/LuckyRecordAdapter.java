/*
 * Renders a list of strings as rows of HTML-formatted text in a RecyclerView, one
 * item_lucky_record view per string. Callers replace the rows with setList or empty them with
 * setNull. Neither method calls a notify method, so the view updates only when the caller triggers
 * one. A type string can be stored and read back alongside the list.
 */
package com.albetix.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LuckyRecordAdapter extends RecyclerView.Adapter<LuckyRecordAdapter.Vh> {

    private List<String> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private String mType;

    public LuckyRecordAdapter(Context context) {
        this.mList = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lucky_record, parent, false));
    }

    /**
     * Left empty because binding happens in the payloads overload below, which ignores the
     * payloads and rebinds the whole row each time.
     */
    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position, @NonNull List<Object> payloads) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not change the rows.
     */
    public void setList(List<String> list) {
        mList.clear();
        mList.addAll(list);
    }

    public void setNull() {
        mList.clear();
    }

    public class Vh extends RecyclerView.ViewHolder {
        TextView content;

        public Vh(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
        }

        @SuppressLint("SetTextI18n")
        public void setData(String vb, int position) {
            // The string is parsed as HTML, so tags in it become styling rather than visible text.
            content.setText(Html.fromHtml(vb));
        }
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }

}
