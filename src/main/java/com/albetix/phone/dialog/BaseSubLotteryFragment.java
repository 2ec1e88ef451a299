package com.albetix.phone.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.BetStatus;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.List;

/**
 * The base of the live room's bet sheets: the game's type and room, the play mode, the bet
 * confirmation it opens, and the user's bet records (TZJL) and draw data (KJZL) of the game.
 */
public abstract class BaseSubLotteryFragment extends AbsDialogFragment implements SubLotteryInterface {
    protected String mType;
    protected String mLiveUid;
    // The play mode's name (the bet's "way").
    protected String mWay;
    protected BetStatus betStatus;
    protected BettingConfirmFragment bettingConfirmFragment;
    // When set, closing the sheet tells the room (betStatus "1") so it shows its notices again.
    protected boolean hidenWindowNotification;
    // Height of the records strip above the bet areas, which pop-ups are placed against.
    protected int loRecorddheight;
    // The user's latest bets of this game, and the latest draws.
    protected JSONArray mBetRecords = new JSONArray();
    protected JSONArray mOpenAwards = new JSONArray();

    @Override
    public String getType() {
        return mType;
    }

    public void setTypeAndLiveID(String type, String liveID) {
        mType = type;
        mLiveUid = liveID;
    }

    public abstract void onLotteryRebet(List<GameChipBean> list);

    /**
     * The chips of the last round, placed again (from the old-style game's dialog).
     */
    public void onLotteryReBetFromOldVersionDialog(List<GameChipBean> list) {
        onLotteryRebet(list);
    }

    /**
     * Loads a page of the user's bets of this game (TZJL).
     */
    public void loadTZJLData(int page) {
        HttpUtil.getBetList2(getType(), "", 0, System.currentTimeMillis(), page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONArray list = JSON.parseObject(info[0]).getJSONArray("list");
                    mBetRecords = list == null ? new JSONArray() : list;
                }
            }
        });
    }

    /**
     * Loads the latest draws (KJZL) of the game's default kind.
     */
    public void loadKJZLData(int position) {
        loadKJZLData("0", position);
    }

    /**
     * Loads the latest draws (KJZL) of a kind of the game's draw data, from position on.
     */
    public void loadKJZLData(String type, int position) {
        HttpUtil.getOpenAwardList(getType(), type, position, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    JSONArray list = obj.getJSONArray("list");
                    mOpenAwards = list == null ? new JSONArray() : list;
                }
            }
        });
    }

    /**
     * Refreshes the draw history after a draw or a load.
     */
    public void onLoadHistroy() {
        loadKJZLData(0);
    }

    /**
     * Refreshes the draws and the user's bets after a load.
     */
    public void onLoadHistroy2() {
        loadKJZLData(0);
        loadTZJLData(1);
    }
}
