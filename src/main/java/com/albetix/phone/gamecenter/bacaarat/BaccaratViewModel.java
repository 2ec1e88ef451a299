/*
 * Turns the baccarat game payload into one flat list of options. Each options JSON string inside
 * the "ways" array is parsed, every result is tagged with the baccarat item type, and the list is
 * posted to lotteryOptionsData.
 */
package com.albetix.phone.gamecenter.bacaarat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.ItemTypesInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaccaratViewModel extends BaseGameCenterOldStyleViewModel {

    @Override
    public void initGameContentData(JSONObject data) {
        JSONArray jsonArray = data.getJSONArray("ways");
        ArrayList<LotteryOptionBean> list = new ArrayList<>();
        // Each way's options are appended in turn, so the list keeps way order and then option
        // order. An empty ways array posts an empty list.
        for (JSONObject jsonObject : jsonArray.toArray(new JSONObject[0])) {
            String optionsString = jsonObject.getString("options");
            List<LotteryOptionBean> beans = Arrays.asList(JSON.parseObject(optionsString, LotteryOptionBean[].class));
            list.addAll(beans);
        }
        // Tagging happens once, after flattening, because every baccarat option gets the same item
        // type whichever way it came from.
        for (LotteryOptionBean l: list) {
            l.type = ItemTypesInfo.BACAARAT_OPTIONS;
        }
        lotteryOptionsData.postValue(list);
    }

    @Override
    public void timeDelayUpdate(int time) {

    }
}
