/*
 * Lists system messages in a list the adapter owns: refreshData replaces it and insertList appends
 * to it, each with the matching notify call so only new rows are inserted on load-more. markAsRead
 * sends the row's message id and the given type through HttpUtil, and only when the callback
 * reports code 0 marks the bean read and redraws its row. The row is found again with indexOf
 * because the list may change while the request runs. Each row uses the adapter's title when the
 * message has none and shows the unread dot only for unread messages.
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
import com.albetix.phone.bean.SystemMessageBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a system message type: title, text, time and an unread dot.
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.Vh> {

    private Context mContext;
    private String mTitle;
    /**
     * Owned by the adapter; refreshData and insertList copy entries in, so the caller's lists are
     * never kept.
     */
    private List<SystemMessageBean> mList = new ArrayList<>();
    private LayoutInflater mInflater;

    public SystemMessageAdapter(Context context, String title) {
        mContext = context;
        mTitle = title;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list; changes made through it get no notify call.
     */
    public List<SystemMessageBean> getList() {
        return mList;
    }

    public void refreshData(List<SystemMessageBean> list) {
        // A null list clears every row.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void insertList(List<SystemMessageBean> list) {
        // Null or empty input changes nothing and sends no notification.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Example: with 20 rows and 10 new ones, rows 20 to 29 are reported inserted via
        // notifyItemRangeInserted(20, 10).
        int oldSize = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(oldSize, list.size());
    }

    /**
     * Marks the row's message read on the server, then here.
     */
    public void markAsRead(int position, String type) {
        // An out-of-range position sends no request.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        SystemMessageBean bean = mList.get(position);
        HttpUtil.markMessagesAsRead(bean.getId(), type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    bean.setIs_read(true);
                    // If the message left the list while the request ran, indexOf gives -1 and no
                    // row is redrawn, though the bean itself is still marked read.
                    int index = mList.indexOf(bean);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_system_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(mList.get(position));
    }

    public class Vh extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvContent;
        TextView mTvTime;
        View mUnread;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tvTitle);
            mTvContent = itemView.findViewById(R.id.tvContent);
            mTvTime = itemView.findViewById(R.id.tvTime);
            mUnread = itemView.findViewById(R.id.vUnRead);
        }

        void setData(SystemMessageBean bean) {
            // Only a null title falls back to the adapter's title; an empty one shows empty.
            mTvTitle.setText(bean.getTitle() != null ? bean.getTitle() : mTitle);
            mTvContent.setText(bean.getContent());
            mTvTime.setText(bean.getAddtime());
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows keep the
            // same layout.
            mUnread.setVisibility(bean.isIs_read() ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
