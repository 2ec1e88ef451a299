package com.albetix.phone.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * One row of a live room's chat: a user's message (type 0), a system notice (1, 11, 12), an
 * entry or gift notice (3, 4), a red packet (5), a game message (6, 10) or a lottery bet, win or
 * dividend (8, 7, 9), whose text is the "ct" of its message object.
 */
public class LiveChatBean {
    private int type;
    private String id;
    private String userNiceName;
    private String content;
    private JSONObject kyGameMsg;
    private JSONObject lotteryBetMsg;
    private JSONObject lotteryProfitMsg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject getKyGameMsg() {
        return kyGameMsg;
    }

    public void setKyGameMsg(JSONObject kyGameMsg) {
        this.kyGameMsg = kyGameMsg;
    }

    public JSONObject getLotteryBetMsg() {
        return lotteryBetMsg;
    }

    public void setLotteryBetMsg(JSONObject lotteryBetMsg) {
        this.lotteryBetMsg = lotteryBetMsg;
    }

    public JSONObject getLotteryProfitMsg() {
        return lotteryProfitMsg;
    }

    public void setLotteryProfitMsg(JSONObject lotteryProfitMsg) {
        this.lotteryProfitMsg = lotteryProfitMsg;
    }
}
