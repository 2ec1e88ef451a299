package com.albetix.phone.gamecenter.niuniu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.ItemTypesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of the games whose play modes list their options plainly (Niu Niu, Sic Bo, the
 * wheel): every mode's options, two to a row.
 */
public class NiuNiuViewModel extends BaseGameCenterOldStyleViewModel {

    @Override
    public void initGameContentData(JSONObject data) {
        JSONArray ways = data.getJSONArray("ways");
        List<LotteryOptionBean> list = new ArrayList<>();
        for (int i = 0; ways != null && i < ways.size(); i++) {
            List<LotteryOptionBean> options = ways.getJSONObject(i).getJSONArray("options").toJavaList(LotteryOptionBean.class);
            for (LotteryOptionBean option : options) {
                option.type = ItemTypesInfo.ONECAR_OPTIONS_2;
            }
            list.addAll(options);
        }
        lotteryOptionsData.setValue(list);
    }

    @Override
    public void timeDelayUpdate(int time) {

    }
}
