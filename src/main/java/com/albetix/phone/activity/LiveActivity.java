package com.albetix.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LiveChatAdapter2;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.dialog.LiveGiftDialogFragment;
import com.albetix.phone.dialog.SendMsgLimitDialogFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

/**
 * Base of a live room, the audience's and the anchor's: the room's anchor and stream, its chat,
 * and the chat, gift and red-packet windows.
 */
public abstract class LiveActivity extends AbsActivity {
    // How long a lottery sheet waits before showing a draw's award, in ms; the sheets set it.
    public static long LotteryAwardDelayTime = 0;
    // The backend's code for a chat message the user's level may not send yet.
    public static final int CODE_SAY_LIMIT = 1002;

    protected String mLiveUid;
    protected String mStream;
    protected LiveChatAdapter2 mChatAdapter;

    public String getLiveUid() {
        return mLiveUid;
    }

    public String getStream() {
        return mStream;
    }

    protected void initChat(RecyclerView recyclerView) {
        mChatAdapter = new LiveChatAdapter2(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mChatAdapter);
    }

    /**
     * Adds a row to the room's chat and scrolls to it.
     */
    public void addChat(LiveChatBean bean) {
        if (mChatAdapter != null) {
            mChatAdapter.addItem(bean);
            mChatAdapter.scrollToBottom();
        }
    }

    /**
     * The chat input: the message goes to the room; a level too low to chat opens the limit prompt.
     */
    public void openChatWindow() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.live_say_something), (dialog, content) ->
                HttpUtil.sendLiveMsg(mStream, content, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        dialog.dismiss();
                        if (code == 0) {
                            addChat(ownRow(0, content));
                        } else if (code == CODE_SAY_LIMIT) {
                            SendMsgLimitDialogFragment fragment = new SendMsgLimitDialogFragment();
                            fragment.setData(msg);
                            fragment.show(getSupportFragmentManager(), "SendMsgLimitDialogFragment");
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                }));
    }

    public void showGiftWindow() {
        openGiftWindow();
    }

    public void openGiftWindow() {
        LiveGiftDialogFragment fragment = new LiveGiftDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", mLiveUid);
        bundle.putString("liveStream", mStream);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "LiveGiftDialogFragment");
    }

    /**
     * Sends a red packet of the coins typed; the room's chat shows it once the backend took them.
     */
    public void openRedPackSendWindow() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.live_red_pack_coin), (dialog, content) ->
                HttpUtil.sendRedPack(mStream, content, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        dialog.dismiss();
                        if (code == 0) {
                            addChat(ownRow(5, WordUtil.getString(R.string.live_red_pack_sent, content)));
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                }));
    }

    private LiveChatBean ownRow(int type, String content) {
        LiveChatBean bean = new LiveChatBean();
        bean.setType(type);
        UserBean user = AppConfig.getInstance().getUserBean();
        bean.setUserNiceName(user == null || TextUtils.isEmpty(user.getUserNiceName()) ? AppConfig.getInstance().getUid() : user.getUserNiceName());
        bean.setContent(content);
        return bean;
    }
}
