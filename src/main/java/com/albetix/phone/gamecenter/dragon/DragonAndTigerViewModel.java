/*
 * Builds the dragon-and-tiger option list from the "ways" payload and chooses each option's
 * display type by its exact title. A static lookup table maps known titles to one of two dragon
 * item types, and any title not in the table falls back to a wheel type. The typed options are
 * posted as one list in way order.
 */
package com.albetix.phone.gamecenter.dragon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.ItemTypesInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragonAndTigerViewModel extends BaseGameCenterOldStyleViewModel {

    /**
     * Shared by all instances. It is filled once in the static block and only read afterwards.
     */
    private static Map<String, ItemTypesInfo> typeDefMap = new HashMap<>();

    static {
        // The first three titles get the first dragon type, and the four below get the second.
        ItemTypesInfo ses = ItemTypesInfo.DRAGON_OPTIONS_1;
        typeDefMap.put("龙虎_龙", ses);
        typeDefMap.put("龙虎_和", ses);
        typeDefMap.put("龙虎_虎", ses);

        ItemTypesInfo two = ItemTypesInfo.DRAGON_OPTIONS_2;
        typeDefMap.put("龙虎_龙单", two);
        typeDefMap.put("龙虎_龙双", two);
        typeDefMap.put("龙虎_虎双", two);
        typeDefMap.put("龙虎_虎单", two);

    }

    @Override
    public void initGameContentData(JSONObject data) {
        JSONArray jsonArray = data.getJSONArray("ways");
        ArrayList<LotteryOptionBean> list = new ArrayList<>();
        for (JSONObject jsonObject : jsonArray.toArray(new JSONObject[0])) {
            String optionsString = jsonObject.getString("options");
            List<LotteryOptionBean> beans = Arrays.asList(JSON.parseObject(optionsString, LotteryOptionBean[].class));
            for (LotteryOptionBean t : beans) {
                // Exact-match lookup. A title that differs by any character, or a null title,
                // finds no entry and takes the WHEEL_OPTIONS_4 fallback.
                ItemTypesInfo type = typeDefMap.get(t.getTitle());
                if (type != null) {
                    t.type = type;
                } else {
                    t.type = ItemTypesInfo.WHEEL_OPTIONS_4;
                }
            }
            list.addAll(beans);
        }
        lotteryOptionsData.postValue(list);
    }


    @Override
    public void timeDelayUpdate(int time) {

    }
}
