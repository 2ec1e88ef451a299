/*
 * Plays a live room for a viewer and feeds its chat from two sources. main rebuilds the LiveBean
 * that intent() serialized, starts playback and the control overlay, then calls enterRoom (follow
 * flag and recent chat over HTTP) and connectSocket (live chat from the lobby socket). Rows from
 * both sources pass through addChat, which drops game and lottery rows while the socket client's
 * isCloseAdv is true. mFollowing, set by enterRoom, decides on back whether the room closes at
 * once or the follow dialog is shown. onDestroy disconnects the socket and releases the player.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.dialog.FamousCardDialogFragment;
import com.albetix.phone.dialog.FollowAnchorDialogFragment;
import com.albetix.phone.dialog.LotteryFragment;
import com.albetix.phone.dialog.RankFragment;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.socket.SocketLotteryMessageListener;
import com.albetix.phone.views.LiveAudienceViewHolder;
import com.albetix.phone.views.LiveRoomPlayViewHolder;

/**
 * A live room as the audience sees it: the anchor's stream, the room's chat and the audience's
 * controls; leaving a room whose anchor the viewer doesn't follow offers to follow first.
 */
public class LiveAudienceActivity extends LiveActivity {
    /**
     * The room being watched, rebuilt from the "liveBean" extra in main; the rank, contact and
     * follow windows read the anchor's name and avatar from it.
     */
    private LiveBean mLiveBean;
    private LiveRoomPlayViewHolder mPlayViewHolder;
    private LiveAudienceViewHolder mLiveAudienceViewHolder;
    /**
     * Starts as a client made with no server so that addChat, getSocketClient and onDestroy can
     * use it even when connectSocket returns early; connectSocket replaces it with the lobby
     * client.
     */
    private SocketClient mSocketClient = new SocketClient();
    /**
     * True only when enterRoom's reply carries isattention "1"; it stays false if that call fails,
     * so back then offers the follow dialog.
     */
    private boolean mFollowing;

    /**
     * Opens the room with no transition; key and position travel as extras beside the JSON text of
     * the room.
     */
    public static void forward(Context context, LiveBean liveBean, String key, int position) {
        context.startActivity(intent(context, liveBean, key, position));
    }

    /**
     * As forward, with the list's cover flying into the room.
     */
    public static void forward(Context context, LiveBean liveBean, String key, int position, Pair<View, String> sharedElement) {
        // A scene transition needs an Activity; any other context, or a null shared element, falls
        // back to the plain forward.
        if (context instanceof Activity && sharedElement != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, sharedElement);
            context.startActivity(intent(context, liveBean, key, position), options.toBundle());
        } else {
            forward(context, liveBean, key, position);
        }
    }

    /**
     * From a preview playing in a feed: the preview's view flies into the room.
     */
    public static void forward(Context context, LiveBean liveBean, View preview) {
        // A null preview gives no shared element, so the plain start is used; key is empty and
        // position 0 on this path.
        forward(context, liveBean, "", 0, preview == null ? null : new Pair<>(preview, "live_preview"));
    }

    /**
     * The room travels as a JSON string, which main turns back into a LiveBean with
     * JSON.parseObject.
     */
    private static Intent intent(Context context, LiveBean liveBean, String key, int position) {
        return new Intent(context, LiveAudienceActivity.class)
                .putExtra("liveBean", JSON.toJSONString(liveBean))
                .putExtra("key", key)
                .putExtra("position", position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_audience;
    }

    @Override
    public void main() {
        // mLiveUid and mStream are inherited fields; they are set here before setLiveInfo,
        // enterRoom and the socket's stream filter read them.
        mLiveBean = JSON.parseObject(getIntent().getStringExtra("liveBean"), LiveBean.class);
        mLiveUid = mLiveBean.getUid();
        mStream = mLiveBean.getStream();
        ((TextView) findViewById(R.id.live_title)).setText(mLiveBean.getTitle());
        ((TextView) findViewById(R.id.live_anchor)).setText(mLiveBean.getUserNiceName());
        ImgLoader.displayAvatar(mLiveBean.getAvatar(), (ImageView) findViewById(R.id.live_avatar));
        // The player view comes from the app-wide assistant and starts on the room's pull address.
        mPlayViewHolder = MyApplicationAssistant.getInstance().getDifferenceClass().liveAnchorNewLiveksyPlayView(this, (ViewGroup) findViewById(R.id.play_container));
        mPlayViewHolder.play(mLiveBean.getPull());
        mLiveAudienceViewHolder = new LiveAudienceViewHolder(this, (ViewGroup) findViewById(R.id.controls_container));
        mLiveAudienceViewHolder.addToParent();
        mLiveAudienceViewHolder.setLiveInfo(mLiveUid, mStream);
        mLiveAudienceViewHolder.mBtn_chat.setOnClickListener(v -> openChatWindow());
        // The chat list is set up before enterRoom and connectSocket, since both deliver rows
        // through addChat.
        initChat((RecyclerView) findViewById(R.id.chat_list));
        findViewById(R.id.btn_rank).setOnClickListener(v -> openRankWindow());
        findViewById(R.id.btn_contact).setOnClickListener(v -> openContactWindow());
        enterRoom();
        connectSocket();
    }

    /**
     * The room's chat and red-packet rows from others come through the user's lobby socket.
     */
    private void connectSocket() {
        UserBean user = AppConfig.getInstance().getUserBean();
        // Without a logged-in user or a lobby server the default client stays, and the only chat
        // is the history that enterRoom returns.
        if (user == null || user.getLobbyServer() == null) {
            return;
        }
        mSocketClient = new SocketClient(user.getLobbyServer(), new RoomSocketListener());
        mSocketClient.connect();
    }

    /**
     * Only onRoomChat acts; every other socket event is ignored, and handleUri declines all links
     * by returning false.
     */
    private class RoomSocketListener implements SocketLotteryMessageListener {
        @Override
        public void onRoomChat(JSONObject object) {
            // Only rows whose "stream" equals this room's are kept. For example, with mStream "s1"
            // a row for "s2" is dropped, and a null mStream drops every row.
            if (mStream != null && mStream.equals(object.getString("stream"))) {
                addChat(JSON.toJavaObject(object, LiveChatBean.class));
            }
        }

        @Override
        public void onConnect(boolean result) {
        }

        @Override
        public void onDisConnect() {
        }

        @Override
        public void onLotteryAward(String message) {
        }

        @Override
        public void onGiveVideoTicketNotifcation(JSONObject obj) {
        }

        @Override
        public void onLotteryMoneyChange(JSONObject object) {
        }

        @Override
        public void onLotteryMsg(JSONObject object) {
        }

        @Override
        public void onLotteryMsgNew(JSONObject object) {
        }

        @Override
        public void onLotteryOpenAward(JSONObject object) {
        }

        @Override
        public void onLotteryProfit(JSONObject object) {
        }

        @Override
        public void onLotterySync(JSONObject object) {
        }

        @Override
        public void onSystemNotifcation(JSONObject object) {
        }

        @Override
        public void onTopNoticeAlert(JSONObject object) {
        }

        @Override
        public void onShowBarrage(int member, String odds, int issue, String lotteryName) {
        }

        @Override
        public boolean handleUri(Uri data) {
            return false;
        }
    }

    /**
     * Joins the room: whether the viewer follows its anchor, and the room's recent chat.
     */
    private void enterRoom() {
        HttpUtil.enterRoom(mLiveUid, mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed request or an empty info leaves mFollowing false and adds no history.
                if (code == 0 && info.length > 0) {
                    JSONObject room = JSON.parseObject(info[0]);
                    // Any value but the string "1", including a missing key, counts as not
                    // following.
                    mFollowing = "1".equals(room.getString("isattention"));
                    // History goes through addChat, so the same type filter applies as for live
                    // rows.
                    for (LiveChatBean bean : JSON.parseArray(room.getString("chat"), LiveChatBean.class)) {
                        addChat(bean);
                    }
                }
            }
        });
    }

    /**
     * While the viewer filters the room, game and lottery messages (types 6 to 10) stay out of
     * the chat.
     */
    @Override
    public void addChat(LiveChatBean bean) {
        // Types 6 to 10 inclusive are dropped only while isCloseAdv is true: type 7 is dropped,
        // while types 5 and 11 pass. The flag is read from whichever client is current.
        if (mSocketClient.isCloseAdv() && bean.getType() >= 6 && bean.getType() <= 10) {
            return;
        }
        super.addChat(bean);
    }

    /**
     * Returns the current client: the default one, or the lobby client once connectSocket has run.
     */
    public SocketClient getSocketClient() {
        return mSocketClient;
    }

    /**
     * Opens the room's game list.
     */
    public void openLotteryWindow() {
        // The game list is tied to this anchor's uid.
        LotteryFragment fragment = new LotteryFragment();
        fragment.setmLiveUid(mLiveUid);
        fragment.show(getSupportFragmentManager(), "LotteryFragment");
    }

    private void openRankWindow() {
        RankFragment fragment = new RankFragment();
        // The rank window gets the room's uid, stream, anchor name and avatar, with isUserClient
        // true for the viewer's side.
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", mLiveUid);
        bundle.putString("liveStream", mStream);
        bundle.putString("liveUserName", mLiveBean.getUserNiceName());
        bundle.putString("liveUserPhoto", mLiveBean.getAvatar());
        bundle.putBoolean("isUserClient", true);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "RankFragment");
    }

    private void openContactWindow() {
        // The card shows the anchor's name and avatar and is tied to the anchor's uid.
        FamousCardDialogFragment fragment = new FamousCardDialogFragment();
        fragment.setNameStr(mLiveBean.getUserNiceName());
        fragment.setAvatar(mLiveBean.getAvatar());
        fragment.setLiveuid(mLiveUid);
        fragment.show(getSupportFragmentManager(), "FamousCardDialogFragment");
    }

    @Override
    public void onBackPressed() {
        // A viewer who follows leaves at once; otherwise back only shows the follow dialog with
        // the anchor's avatar, and the room stays open.
        if (mFollowing) {
            exitLiveRoom(false);
        } else {
            FollowAnchorDialogFragment fragment = new FollowAnchorDialogFragment();
            fragment.avatarStr = mLiveBean.getAvatar();
            fragment.show(getSupportFragmentManager(), "FollowAnchorDialogFragment");
        }
    }

    /**
     * Leaves the room; ended tells that the anchor stopped the stream.
     */
    public void exitLiveRoom(boolean ended) {
        // The player is released before finish, so playback stops before the screen closes.
        mPlayViewHolder.release();
        finish();
    }

    @Override
    public void onDestroy() {
        // The socket is closed before the player is released and before super runs. mSocketClient
        // is not null here because it starts as a default client.
        mSocketClient.disConnect();
        if (mPlayViewHolder != null) {
            mPlayViewHolder.release();
        }
        super.onDestroy();
    }

    public void followAndExit() {
        // Follows the anchor, then leaves when the callback arrives, whatever isAttention it
        // carries.
        HttpUtil.setAttention(mContext, 1002, mLiveUid, true, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer isAttention) {
                exitLiveRoom(false);
            }
        });
    }
}
