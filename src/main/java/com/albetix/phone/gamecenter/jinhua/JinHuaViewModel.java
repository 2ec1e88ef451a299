/*
 * Builds the JINHUA option list from the "ways" payload, typing each option by whether its title
 * contains one of two keywords from a static table. Options whose title contains neither keyword
 * keep their type unchanged; there is no fallback as in the dragon view model. The options are
 * posted as a single list in way order.
 */
package com.albetix.phone.gamecenter.jinhua;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.ItemTypesInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class JinHuaViewModel extends BaseGameCenterOldStyleViewModel {

    private final static Map<String, ItemTypesInfo> typeDefMap = new HashMap<>();

    static {
        typeDefMap.put("猜胜负", ItemTypesInfo.JINHUA_OPTIONS_1);
        typeDefMap.put("牌型", ItemTypesInfo.JINHUA_OPTIONS_2);
    }

    @Override
    public void initGameContentData(JSONObject data) {
        JSONArray jsonArray = data.getJSONArray("ways");
        ArrayList<LotteryOptionBean> list = new ArrayList<>();
        for (Object o : jsonArray) {
            // The cast expects every way to be a JSON object; any other element type throws
            // ClassCastException.
            JSONObject jsonObject = (JSONObject) o;
            String optionsString = jsonObject.getString("options");
            LotteryOptionBean[] optionBeans = JSON.parseObject(optionsString, LotteryOptionBean[].class);
            // Titles are matched by substring, so one key covers several options
            for (LotteryOptionBean t : optionBeans) {
                // The loop checks every key without stopping at the first match. If a title
                // contained both keys, the entry visited later in HashMap iteration order would
                // set the type. A null title throws here, since contains is called on it.
                for (Map.Entry<String, ItemTypesInfo> entry : typeDefMap.entrySet()) {
                    if (t.getTitle().contains(entry.getKey())) {
                        t.type = entry.getValue();
                    }
                }
            }
            list.addAll(Arrays.asList(optionBeans));
        }
        lotteryOptionsData.postValue(list);

    }

    @Override
    public void timeDelayUpdate(int time) {

    }
}
