/*
 * Shows a paged list of messages of one type in a pull-to-refresh list and marks them read, either
 * as rows appear or all at once. processArguments supplies the title and type, and init wires the
 * views and starts the first fetch. After that, loadData is re-entered by pull-to-refresh, by
 * load-more and by an unread-count broadcast, and all of these share the pageNum counter. Unread
 * rows that come on screen are marked read after a short delay through the adapter, and the
 * read-all button asks the server and then flips every loaded row locally. release drops the
 * broadcast receiver, the listener and the list request by tag.
 */
package com.albetix.phone.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.MsgCenterActivity;
import com.albetix.phone.adapter.SystemMessageAdapter;
import com.albetix.phone.bean.SystemMessageBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.SpDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class SystemMessageViewHolder extends AbsViewHolder implements View.OnClickListener {
    private View emptyView;
    private RecyclerView recyclerView;
    private SmoothRefreshLayout refreshLayout;
    private SystemMessageAdapter mAdapter;
    /**
     * Page asked for by the next loadData call; 1 replaces the adapter contents, higher values
     * append to them.
     */
    private int pageNum = 1;
    private String title;
    private String isfirstLoad;
    /**
     * Message type sent with every list and mark-read request; only processArguments sets it, so
     * it is null until that runs.
     */
    private String type;
    /**
     * Set by setActionListener and cleared by release; back clicks do nothing while it is null.
     */
    private ActionListener mActionListener;
    public interface ActionListener {
        void onBackClick();
    }
    public SystemMessageViewHolder(Context context, ViewGroup parentView, String title, String isfirstLoad) {
        super(context, parentView, title, isfirstLoad);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sys_msg;
    }
    @Override
    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        // title is filled by processArguments, so that must run before init for the heading to
        // show it.
        tvTitle.setText(title);
        isfirstLoad = SpDeviceUtil.getInstance().getStringValue("isfirstLoadDelete2");
        emptyView = findViewById(R.id.empty_view);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tvReadAll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout = (SmoothRefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more stays enabled and fires on its own near the list end, until loadData switches
        // it off with setEnableNoMoreData after a short page.
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setDisablePerformLoadMore(false);
        refreshLayout.setEnableOldTouchHandling(false);
        refreshLayout.setEnableAutoLoadMore(true);
        
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadingMore() {
                pageNum++;
                loadData();
            }
        });

        // The adapter is created once and kept if init runs again, so later pages land in the same
        // adapter.
        if (mAdapter == null) {
            mAdapter = new SystemMessageAdapter(mContext, title);
        }
        recyclerView.setAdapter(mAdapter);
        pageNum = 1;
        loadData();
        // Mark unread messages as read shortly after they become visible
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                if (viewHolder instanceof SystemMessageAdapter.Vh) {
                    // NO_POSITION means the row has no current binding, so there is no bean to
                    // look up.
                    int adapterPosition = viewHolder.getBindingAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SystemMessageBean bean = (SystemMessageBean) mAdapter.getList().get(adapterPosition);
                    if (bean != null && !bean.isIs_read()) {
                        // The position is captured at attach time and nothing cancels the post, so
                        // a row that was only briefly visible is still marked 500 ms later.
                        viewHolder.itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.markAsRead(adapterPosition, type);
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });

        // Reloads from page 1 whenever the message center reports an unread-count
        // change. release() unregisters this action.
        BroadcastManager.getInstance(mContext).addAction(MsgCenterActivity.MsgCenterActivityUpdateUnreadNumUIUpdate, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pageNum = 1;
                loadData();
            }
        });
    }

    public void loadData() {
        HttpUtil.getMessageListByType(type, pageNum, new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                // A failed load-more page is given back, so the next load-more asks for it again;
                // for example, if page 3 fails, pageNum drops to 2 and the next load-more requests
                // 3. Page 1 is never decremented.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Every outcome calls refreshComplete, so neither the refresh nor the load-more
                // indicator is left running.
                refreshLayout.refreshComplete(true);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<SystemMessageBean> list = new ArrayList<>();
                    try {
                        // info[0] is a JSON object whose "messages" field holds the message array;
                        // a missing field leaves list empty, and an empty info array or bad JSON
                        // falls into the catch below.
                        JSONObject jsonObject = JSON.parseObject(info[0]);
                        if (jsonObject.getString("messages") != null) {
                            list = JSON.parseArray(jsonObject.getString("messages"), SystemMessageBean.class);
                        }
                        // Page 1 replaces the adapter contents and picks between the empty view
                        // and the list; later pages only append.
                        if (pageNum == 1) {
                            mAdapter.refreshData(list);
                            refreshLayout.refreshComplete(true);
                            if(list != null){
                                if (list.size() < 1) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            mAdapter.insertList(list);
                            refreshLayout.refreshComplete(true);
                        }
                        // A page shorter than 10 items is treated as the last one, so 7 items
                        // turns load-more off and 10 keeps it on; a null list also keeps it on.
                        if (list != null && list.size() < 10) {
                            refreshLayout.setEnableNoMoreData(true);
                        } else {
                            refreshLayout.setEnableNoMoreData(false);
                        }
                    } catch (Exception e) {
                        refreshLayout.refreshComplete(true);
                    }
                } else {
                    ToastUtils.show(msg);
                    refreshLayout.refreshComplete(true);
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_back){
            if (mActionListener != null) {
                mActionListener.onBackClick();
            }
        }else if(view.getId() == R.id.tvReadAll){
            // On success the loaded rows are flipped locally without reloading; any other code
            // only shows the server message.
            HttpUtil.markMessagesAsRead("0", type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        ToastUtils.show(msg);
                        if (mAdapter != null) {
                            // The unchecked cast relies on the adapter list holding only
                            // SystemMessageBean items.
                            for(SystemMessageBean bean : (List<SystemMessageBean>) mAdapter.getList()){
                                bean.setIs_read(true);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }
    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        // args[0] is the title and args[1] the message type; fewer than two arguments or
        // non-String values throw here.
        title = (String) args[0];
        type = (String) args[1];
    }

    public void release() {
        BroadcastManager.getInstance(mContext).destroy(MsgCenterActivity.MsgCenterActivityUpdateUnreadNumUIUpdate);
        mActionListener = null;
        HttpUtil.cancel("getSystemMessageList");
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }
}
