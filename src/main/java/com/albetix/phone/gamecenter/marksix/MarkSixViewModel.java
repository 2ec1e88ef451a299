/*
 * Turns the game data's "ways" array into two parallel lists, each published through LiveData: the
 * play-mode names for the tabs, and at the same index that mode's options. Each option is tagged
 * with the Mark Six text item type and with its mode's name.
 */
package com.albetix.phone.gamecenter.marksix;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.ItemTypesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mark Six's data: its play modes (tabsData) and each mode's options (gameContentData).
 */
public class MarkSixViewModel extends BaseGameCenterOldStyleViewModel {
    public final MutableLiveData<List<String>> tabsData = new MutableLiveData<>();
    public final MutableLiveData<List<List<LotteryOptionBean>>> gameContentData = new MutableLiveData<>();

    @Override
    public void initGameContentData(JSONObject data) {
        JSONArray ways = data.getJSONArray("ways");
        List<String> tabs = new ArrayList<>();
        List<List<LotteryOptionBean>> content = new ArrayList<>();
        // A missing "ways" array skips the loop, so both lists are published empty.
        for (int i = 0; ways != null && i < ways.size(); i++) {
            JSONObject way = ways.getJSONObject(i);
            List<LotteryOptionBean> options = way.getJSONArray("options").toJavaList(LotteryOptionBean.class);
            for (LotteryOptionBean option : options) {
                option.type = ItemTypesInfo.MARK_SIX_TEXT;
                // Every option carries its mode's name in extData, so an option on its own still
                // tells which tab it came from.
                option.extData = way.getString("name");
            }
            tabs.add(way.getString("name"));
            content.add(options);
        }
        tabsData.setValue(tabs);
        gameContentData.setValue(content);
    }

    @Override
    public void timeDelayUpdate(int time) {

    }
}
