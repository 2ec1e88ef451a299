package com.albetix.phone.socket;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

/**
 * What the lobby socket (SocketClient) hands its messages to: one method per message kind.
 */
public interface SocketLotteryMessageListener {

    void onConnect(boolean result);

    void onDisConnect();

    void onLotteryAward(String message);

    void onGiveVideoTicketNotifcation(JSONObject obj);

    void onLotteryMoneyChange(JSONObject object);

    void onLotteryMsg(JSONObject object);

    void onLotteryMsgNew(JSONObject object);

    void onLotteryOpenAward(JSONObject object);

    void onLotteryProfit(JSONObject object);

    void onLotterySync(JSONObject object);

    void onSystemNotifcation(JSONObject object);

    void onTopNoticeAlert(JSONObject object);

    void onShowBarrage(int member, String odds, int issue, String lotteryName);

    boolean handleUri(Uri data);

    /**
     * A live room's chat or red-packet row ("SendMsg": the room's stream, type, userNiceName, content).
     */
    default void onRoomChat(JSONObject object) {
    }
}
