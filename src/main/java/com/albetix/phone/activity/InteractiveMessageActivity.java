/*
 * Shows a pageable list of interaction messages of one type, taken from the launching intent, and
 * lets the user open, like, reply to, delete or clear them. main() wires the views, adapter and
 * listeners; onResume() and refreshes call loadData(), which fills page 1 or appends later pages
 * into the shared mPage, adapter and refresh layout. Rows that scroll into view are marked read on
 * the server, then locally. A broadcast on the shared update action reloads the list, and
 * onDestroy() reports the fresh unread count on that same action before unregistering it.
 */
package com.albetix.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.MessageCenterBean;
import com.albetix.phone.bean.MsgBean;
import com.albetix.phone.custom.ItemDecoration;
import com.albetix.phone.dialog.ReplyDialog;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.ui.comment.dialog.CommentDialog;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.AnchorCenterViewHolder;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * 互动/系统消息
 */
public class InteractiveMessageActivity extends AbsActivity {

    private String title;
    /**
     * Category sent with every list, delete and mark-read request; read once from the intent extra
     * "type" in main().
     */
    private String type;
    private TextView tvClear;
    private View emptyView;
    /**
     * Page requested by loadData(); set to 1 by refresh, resume, row delete and broadcast reloads,
     * and raised by load-more.
     */
    private int mPage = 1;
    private SmoothRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<MsgBean, BaseViewHolder> adapter;
    /**
     * Stored preference read in main(); the swipe hint in autoSwipeToDelete() runs only while this
     * is null, and the hint itself stores "1" under the same key.
     */
    private String isfirstLoad;
    /**
     * Static, so once the hint has been tried it is not tried again by any later instance of this
     * screen while the process lives.
     */
    private static boolean isOpened = false;

    /**
     * Opens the swipe menu of the first row to show the delete button, then closes it after 1.5
     * seconds and records that the hint was shown. It needs the first row already laid out;
     * findViewHolderForAdapterPosition returns null otherwise and nothing happens.
     */
    private void autoSwipeToDelete() {
        if (adapter.getData() != null && !adapter.getData().isEmpty() && isfirstLoad == null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
            if (viewHolder != null) {
                SwipeMenuLayout swipeMenuLayout = viewHolder.itemView.findViewById(R.id.swipeMenuLayout);
                swipeMenuLayout.smoothExpand();
                swipeMenuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeMenuLayout.smoothClose();
                        SpDeviceUtil.getInstance().setStringValue("isfirstLoadDelete1", "1");
                    }
                }, 1500); //自动触发删除示意动画
            }
        }
    }

    /**
     * 评论回复
     */
    public void commentReplay(MsgBean item) {
        String replyHint = WordUtil.getString(R.string.comment_replay) + "@" + item.getName();
        // The dialog and its send listener are built only on the first reply. Later calls only
        // update the hint and the replied message and show it again.
        replyItem = item;
        if (dialog == null) {
            dialog = new ReplyDialog(new ReplyDialog.OnSendListener() {
                @Override
                public void onSend(String content) {
                    // Reads the replyItem field, not the item passed in, because the listener is
                    // built once and must reply to whichever message was chosen last.
                    CommentDialog.reply(replyItem.getVideo_id(), replyItem.getComment_id(), content, new CommonCallback<String>() {
                        @Override
                        public void callback(String comment) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        // The hint is the reply label followed by "@" and the sender name, so replying to a sender
        // named "Ann" shows the label then "@Ann".
        dialog.setPlanceHolders(replyHint);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private ReplyDialog dialog;
    private MsgBean replyItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_interactivemessage;
    }

    /**
     * Fetches page mPage of this type and either replaces the list (page 1) or appends to it. The
     * refresh layout is completed on every branch after a response.
     */
    public void loadData() {
        HttpUtil.getMessageListByType(type, mPage, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    Gson gson = new Gson();
                    // The response carries its JSON in info[0]; only code 0 is parsed.
                    MessageCenterBean bean = gson.fromJson(info[0], new TypeToken<MessageCenterBean>() {
                    }.getType());
                    List<MsgBean> list = bean.getMessages();
                    // Page 1 replaces all rows and re-enables load-more, undoing a no-more-data
                    // state left by an earlier empty page.
                    if (mPage == 1) {
                        if (list == null || list.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                        adapter.setNewData(list);
                        refreshLayout.refreshComplete();
                        refreshLayout.setEnableAutoLoadMore(true);
                        refreshLayout.setEnableNoMoreData(false);
                        // Delayed so the new rows are laid out before autoSwipeToDelete() looks up
                        // the first row's view holder.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null && adapter != null && adapter.getItemCount() > 0 && list.size() > 0 && !isOpened) {
                                    autoSwipeToDelete();
                                    isOpened = true;
                                }
                            }
                        }, 200);
                    } else {
                        // An empty later page turns off auto load-more and shows the no-more-data
                        // state; mPage keeps its raised value, so for example an empty page 3
                        // leaves mPage at 3.
                        if (list != null && !list.isEmpty()) {
                            adapter.addData(list);
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setEnableNoMoreData(false);
                        } else {//无更多数据
                            refreshLayout.setEnableAutoLoadMore(false);
                            refreshLayout.setEnableNoMoreData(true);
                        }
                        refreshLayout.refreshComplete();
                    }
                } else {
                    // Undoes the increment made by onLoadingMore, so a failed page 3 sets mPage
                    // back to 2 and the next load-more asks for page 3 again.
                    if (mPage > 1) {
                        mPage--;
                    }
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    @Override
    public void main() {
        super.main();
        // Read before any loading, since autoSwipeToDelete() checks it.
        isfirstLoad = SpDeviceUtil.getInstance().getStringValue("isfirstLoadDelete1");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        tvClear = findViewById(R.id.tvClear);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 5, 5);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new BaseQuickAdapter<MsgBean, BaseViewHolder>(R.layout.item_interactivemessage) {

            @Override
            public void convert(BaseViewHolder helper, MsgBean item) {
                helper.setVisible(R.id.vUnRead, !item.isIs_read());
                helper.setText(R.id.tvName, item.getName());
                // Content is prefixed with ":" only when present, so "hi" becomes ":hi" after the
                // label, and an empty content adds nothing.
                String content = TextUtils.isEmpty(item.getContent()) ? "" : ":" + item.getContent();
                // Type "1" hides both the reply and like controls, "2" and "4" show both, "3"
                // shows only reply. Any other type sets neither the text nor these visibilities
                // for this binding.
                if (!TextUtils.isEmpty(item.getType()) && item.getType().contentEquals("1")) {
                    helper.setText(R.id.tvContent, WordUtil.getString(R.string.comment_replay_like_des) + content);
                    helper.getView(R.id.replayComment).setVisibility(View.GONE);
                    helper.getView(R.id.isLikeBgview).setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(item.getType()) && item.getType().contentEquals("2")) {
                    helper.setText(R.id.tvContent, WordUtil.getString(R.string.comment_replay) + content);
                    helper.getView(R.id.replayComment).setVisibility(View.VISIBLE);
                    helper.getView(R.id.isLikeBgview).setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(item.getType()) && item.getType().contentEquals("3")) {
                    helper.setText(R.id.tvContent, WordUtil.getString(R.string.comment_replay_like_video_des) + content);
                    helper.getView(R.id.replayComment).setVisibility(View.VISIBLE);
                    helper.getView(R.id.isLikeBgview).setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(item.getType()) && item.getType().contentEquals("4")) {
                    helper.setText(R.id.tvContent, WordUtil.getString(R.string.comment_post_new_video) + content);
                    helper.getView(R.id.replayComment).setVisibility(View.VISIBLE);
                    helper.getView(R.id.isLikeBgview).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tvTime, item.getAddtime());
                ImageView ivAvatar = helper.getView(R.id.ivAvatar);
                ImageView ivCover = helper.getView(R.id.ivCover);
                ImageView ivAvatarMe = helper.getView(R.id.ivAvatarMe);
                // The right-hand avatar is always the signed-in user's, taken from AppConfig, not
                // from the message.
                ImgLoader.displayAvatar(AppConfig.getInstance().getUserBean().getAvatar(), ivAvatarMe);

                ((ImageView) helper.getView(R.id.ivLike)).setImageTintList(AppCompatResources.getColorStateList(mContext, item.isIs_like() ? R.color.color_FF5401 : R.color.gray3));

                ImgLoader.displayAvatar(item.getAvater(), ivAvatar);
                ImgLoader.displayMediaImg(item.getCoverPath(), ivCover);

                // Registers the child views whose clicks reach the OnItemChildClickListener below;
                // a view left out here gets no click callback.
                helper.addOnClickListener(R.id.loContent);
                helper.addOnClickListener(R.id.btnDelete);
                helper.addOnClickListener(R.id.replayComment);
                helper.addOnClickListener(R.id.isLikeBgview);
                helper.addOnClickListener(R.id.tvName);
                helper.addOnClickListener(R.id.ivAvatar);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adp, View view, int position) {
                // The row is looked up by the clicked position, and the view id picks the action.
                MsgBean msgBean = adapter.getItem(position);
                if (view.getId() == R.id.loContent) {
                    String uid = msgBean.getId();
                    // Type "3" opens the video without a uid, other types pass the message id.
                    if (!TextUtils.isEmpty(msgBean.getType()) && msgBean.getType().contentEquals("3")) {
                        uid = "";
                    }
                    // Without a cover path there is nothing to open, so a toast is shown and no
                    // page is started.
                    if (TextUtils.isEmpty(msgBean.getCoverPath())) {
                        ToastUtils.show(R.string.live_no_data_6);
                        return;
                    }
                    ShortVideoActivity.start(mContext, msgBean.getVideo_id(), uid, msgBean.getComment_id());//短视频页面， 跳转评论id
                } else if (view.getId() == R.id.tvName || view.getId() == R.id.ivAvatar) {
                    AnchorCenterViewHolder.forward(mContext, msgBean.getFrom_uid());
                } else if (view.getId() == R.id.btnDelete) {
                    // Only this message's id is sent; on success the list is reloaded from page 1
                    // rather than removing the row locally, and the server message is shown either
                    // way.
                    HttpUtil.deleteMessages(msgBean.getId(), type, new HttpCallback() { //ID串只传当前条就可以
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                mPage = 1;
                                loadData();
                            }
                            ToastUtils.show(msg);
                        }
                    });
                } else if (view.getId() == R.id.replayComment) { //回复
                    commentReplay(msgBean);
                } else if (view.getId() == R.id.isLikeBgview) {  //点赞
                    // Requests the opposite of the current like state; the local flag is flipped
                    // only in the callback, and the row at the clicked position is rebound.
                    CommentDialog.onLike(msgBean.getComment_id(), !msgBean.isIs_like(), new CommonCallback() {
                        @Override
                        public void callback(Object comment) {
                            msgBean.setIs_like(!msgBean.isIs_like());    //本地更新
                            adp.notifyItemChanged(position);
                        }

                    });
                }
            }
        });

        recyclerView.setAdapter(adapter);

        // Together with the following calls, sets up pull-to-refresh for page 1 and load-more for
        // the next page; both go through loadData().
        refreshLayout.setDisableLoadMore(false); // 不禁用加载更多
        refreshLayout.setDisablePerformLoadMore(false); // 不禁用自动加载更多
        refreshLayout.setEnableOldTouchHandling(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                mPage = 1;
                loadData();
            }

            @Override
            public void onLoadingMore() {
                // The page number is raised before the request. It is lowered again if the server
                // rejects the request, but not if it comes back empty.
                mPage++;
                loadData();
            }
        });
        // Each row attached while unread triggers, after 500 ms, a mark-read request for that
        // message. The local read flag is set only on code 0, so a row that attaches again before
        // then sends the request again.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof BaseViewHolder) {
                    int position = holder.getBindingAdapterPosition();
                    // Null when the position lies outside the data, which the next check skips.
                    MsgBean message = adapter.getItem(position);
                    //将已进入页面的未读消息设成已读后调接口并通知UI更新
                    if (message != null && !message.isIs_read()) {
                        holder.itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtil.markMessagesAsRead(message.getId(), type, new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        if (code == 0) {
                                            message.setIs_read(true);    //本地更新未读已读
                                            // Uses the position taken when the row attached, not
                                            // the row's position when the reply arrives.
                                            adapter.notifyItemChanged(position);
                                        }
                                    }
                                });
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends "0" as the id to clear the whole type; on success the adapter is emptied
                // locally and the empty view shown, without a reload.
                HttpUtil.deleteMessages("0", type, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {//0表示成功 一键清空
                            adapter.setNewData(null);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.show(msg);
                    }
                });
            }
        });
        // Any broadcast on this action reloads the list with the current mPage; onDestroy() sends
        // on the same action and then removes this registration.
        BroadcastManager.getInstance(mContext).addAction(MsgCenterActivity.MsgCenterActivityUpdateUnreadNumUIUpdate,
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        loadData();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queries the unread count and broadcasts it on the update action so other screens can
        // refresh their badges.
        MainActivity.onCheckMsgUnreadCount(new CommonCallback<String>() {
            @Override
            public void callback(String msgCount) {
                BroadcastManager.getInstance(mContext).sendBroadcast(MsgCenterActivity.MsgCenterActivityUpdateUnreadNumUIUpdate, msgCount);
            }
        });
        // Removes the receiver added in main() for this action.
        BroadcastManager.getInstance(mContext).destroy(MsgCenterActivity.MsgCenterActivityUpdateUnreadNumUIUpdate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data loads only here and on refresh, not in main(). Each return to the screen reloads
        // from page 1.
        mPage = 1;
        loadData();
    }
}
