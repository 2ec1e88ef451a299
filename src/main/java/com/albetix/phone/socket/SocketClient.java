/*
 * Keeps at most one OkHttp WebSocket per client, opened by connect with the user's uid and token
 * added as query parameters. Connection receives OkHttp's callbacks on its own threads and posts
 * each of them to a main-thread Handler, so every listener call and every change to mSocket after
 * opening happens on the main thread. dispatch parses each text frame and routes each entry of its
 * "msg" array to the listener by its "_method_". The url and listener must come from the
 * two-argument constructor; mSocket doubles as the guard against opening a second connection.
 */
package com.albetix.phone.socket;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.utils.BroadcastManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The client of the app's message socket. The main screen keeps one on the user's lobby server
 * (a WebSocket whose frames are SocketReceiveBean JSON) and gets each message, by its "_method_",
 * through SocketLotteryMessageListener on the main thread. A live room keeps its viewer's choice
 * to filter the game and lottery messages out of the room's chat here.
 */
public class SocketClient {
    // Broadcast when the server closed the socket; the main screen then connects again.
    public static final String SocketIOHadDestroyed = "SocketIOHadDestroyed";

    /**
     * Only stored and returned here; dispatch never reads it.
     */
    private boolean mCloseAdv;
    private String mUrl;
    private SocketLotteryMessageListener mListener;
    /**
     * Bound to the main looper so that OkHttp's callbacks, which run off the main thread, reach
     * the listener on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so every SocketClient shares one OkHttpClient; it is created by the first connect
     * and reused after that.
     */
    private static OkHttpClient sClient;
    /**
     * The current connection, or null. connect refuses to open another while it is set, and each
     * Connection checks that it is still this one before clearing it, so a late callback from an
     * old socket leaves a newer connection alone.
     */
    public Connection mSocket;

    /**
     * Leaves mUrl and mListener null, so connect on such a client returns at once.
     */
    public SocketClient() {
    }

    public SocketClient(String url, SocketLotteryMessageListener listener) {
        mUrl = url;
        mListener = listener;
    }

    public boolean isCloseAdv() {
        return mCloseAdv;
    }

    public void setCloseAdv(boolean closeAdv) {
        mCloseAdv = closeAdv;
    }

    /**
     * One WebSocket to the lobby server, signed in with the user's uid and token.
     */
    public class Connection extends WebSocketListener {
        private WebSocket mWebSocket;
        /**
         * Volatile because OkHttp's threads write it while connected() may be read from another
         * thread.
         */
        private volatile boolean mConnected;

        public boolean connected() {
            return mConnected;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            mConnected = true;
            mHandler.post(() -> mListener.onConnect(true));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Parsing happens on the main thread as well, so frames are handled in the order they
            // arrived.
            mHandler.post(() -> dispatch(text));
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            mConnected = false;
            mHandler.post(() -> {
                mListener.onDisConnect();
                // disConnect clears mSocket before closing, so a close the app asked for fails
                // this check: only a close started by the server, while this is still the live
                // connection, sends the broadcast.
                if (mSocket == this) {
                    mSocket = null;
                    BroadcastManager.getInstance(MyApplicationAssistant.sInstance).sendBroadcast(SocketIOHadDestroyed);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close handshake with the normal-closure code 1000, which lets
            // OkHttp finish the close and call onClosed.
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            mConnected = false;
            mHandler.post(() -> {
                // Clearing mSocket lets the next connect open a fresh socket; unlike onClosed, no
                // broadcast is sent here.
                if (mSocket == this) {
                    mSocket = null;
                }
                mListener.onDisConnect();
            });
        }
    }

    public void connect() {
        // One connection at a time: an open or opening one is kept.
        if (TextUtils.isEmpty(mUrl) || mListener == null || mSocket != null) {
            return;
        }
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        Uri uri = Uri.parse(mUrl).buildUpon()
                .appendQueryParameter("uid", AppConfig.getInstance().getUid())
                .appendQueryParameter("token", AppConfig.getInstance().getToken()).build();
        Connection connection = new Connection();
        // Set before newWebSocket returns, so a second connect while the socket is still opening
        // stops at the guard above.
        mSocket = connection;
        connection.mWebSocket = sClient.newWebSocket(new Request.Builder().url(uri.toString()).build(), connection);
    }

    public void disConnect() {
        // Copied and cleared first, so the onClosed that follows finds mSocket no longer equal to
        // its Connection and sends no broadcast.
        Connection connection = mSocket;
        mSocket = null;
        if (connection != null && connection.mWebSocket != null) {
            connection.mWebSocket.close(1000, null);
        }
    }

    public void reconnect() {
        // connect does not wait for the old socket to finish closing, because disConnect has
        // already cleared mSocket.
        disConnect();
        connect();
    }

    /**
     * A frame: {"retcode": "0", "retmsg": "", "msg": [{"_method_": "SystemNot", "ct": "..."}, ...]}.
     */
    void dispatch(String text) {
        SocketReceiveBean bean;
        try {
            // A frame that is not valid JSON is dropped without reaching the listener.
            bean = JSON.parseObject(text, SocketReceiveBean.class);
        } catch (Exception e) {
            return;
        }
        if (bean == null || bean.getMsg() == null) {
            return;
        }
        for (int i = 0; i < bean.getMsg().size(); i++) {
            JSONObject obj = bean.getMsg().getJSONObject(i);
            if (obj == null) {
                continue;
            }
            // An entry without its own retcode takes the frame's: in a frame with retcode "0", an
            // entry {"_method_": "SystemNot"} becomes {"_method_": "SystemNot", "retcode": "0"}.
            if (!obj.containsKey("retcode")) {
                obj.put("retcode", bean.getRetcode());
            }
            // A missing "_method_" gives null, which matches no branch, so that entry is skipped,
            // as is any name not listed.
            String method = obj.getString("_method_");
            if ("SystemNot".equals(method)) {
                mListener.onSystemNotifcation(obj);
            } else if ("GiveVideoTicket".equals(method)) {
                mListener.onGiveVideoTicketNotifcation(obj);
            } else if ("TopNoticeAlert".equals(method)) {
                mListener.onTopNoticeAlert(obj);
            } else if ("LotteryAward".equals(method)) {
                // This kind passes only the entry's "ct" string, not the whole object.
                mListener.onLotteryAward(obj.getString("ct"));
            } else if ("LotteryMoneyChange".equals(method)) {
                mListener.onLotteryMoneyChange(obj);
            } else if ("LotteryMsg".equals(method)) {
                mListener.onLotteryMsg(obj);
            } else if ("LotteryMsgNew".equals(method)) {
                mListener.onLotteryMsgNew(obj);
            } else if ("LotteryOpenAward".equals(method)) {
                mListener.onLotteryOpenAward(obj);
            } else if ("LotteryProfit".equals(method)) {
                mListener.onLotteryProfit(obj);
            } else if ("LotterySync".equals(method)) {
                mListener.onLotterySync(obj);
            } else if ("SendMsg".equals(method)) {
                mListener.onRoomChat(obj);
            } else if ("Barrage".equals(method)) {
                // getIntValue yields 0 when "member" or "issue" is missing.
                mListener.onShowBarrage(obj.getIntValue("member"), obj.getString("odds"),
                        obj.getIntValue("issue"), obj.getString("lottery_name"));
            }
        }
    }
}
