/*
 * Turns the server's play definition into a flat list of bet options for the one-car game.
 * initGameContentData walks every way, parses its options string and keeps only groups whose name
 * is in mSupportName. It tags each option with a display type from typeDefMap and posts the whole
 * list to lotteryOptionsData, which the base class holds.
 */
package com.albetix.phone.gamecenter.onecar;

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

public class OneCarViewModel extends BaseGameCenterOldStyleViewModel {
    /**
     * Only groups whose name equals this single entry are kept; every other group in the payload
     * is dropped.
     */
    private static final List<String> mSupportName = new ArrayList<>();
    static {
        mSupportName.add("冠军"); 
    } 
 
 
 
    /**
     * Keys are option titles; a title missing here falls back to ONECAR_OPTIONS_2 in
     * initGameContentData.
     */
    private static final Map<String,ItemTypesInfo> typeDefMap = new HashMap<>();
    
    static {
              typeDefMap.put("冠军_大",ItemTypesInfo.ONECAR_OPTIONS_1);
                typeDefMap.put("冠军_小",ItemTypesInfo.ONECAR_OPTIONS_1);
                typeDefMap.put("冠军_双",ItemTypesInfo.ONECAR_OPTIONS_1);
                typeDefMap.put("冠军_单",ItemTypesInfo.ONECAR_OPTIONS_1);
                typeDefMap.put("冠军_大单",ItemTypesInfo.ONECAR_OPTIONS_1);
                typeDefMap.put("冠军_大双",ItemTypesInfo.ONECAR_OPTIONS_1);
                typeDefMap.put("冠军_小单",ItemTypesInfo.ONECAR_OPTIONS_1);
                typeDefMap.put("冠军_小双",ItemTypesInfo.ONECAR_OPTIONS_1);
                typeDefMap.put("冠军_龙",ItemTypesInfo.ONECAR_OPTIONS_3);
                typeDefMap.put("冠军_虎",ItemTypesInfo.ONECAR_OPTIONS_3);
            };

    @Override
    public void initGameContentData(JSONObject lotteryWay) {
        JSONArray ways = lotteryWay.getJSONArray("ways");
        ArrayList<LotteryOptionBean> options = new ArrayList<>();
        // The raw cast assumes every element of ways is a JSONObject; any other element type
        // throws ClassCastException during the loop.
        for (JSONObject obj : (Iterable<JSONObject>) (Iterable) ways) {
            String justOptions = obj.getString("options");
            // options arrives as a JSON string rather than a nested array, so it is parsed
            // separately here.
            JSONArray maybeOptions = JSON.parseArray(justOptions);
            for (Object object : maybeOptions) {
                JSONObject jsonObject = (JSONObject) object;
                if (mSupportName.contains(jsonObject.getString("name"))) {
                    LotteryOptionBean[] arr = JSON.parseObject(jsonObject.getString("data"), LotteryOptionBean[].class);
                    for (LotteryOptionBean item : arr) {
                        ItemTypesInfo type = typeDefMap.get(item.getTitle());
                        if (type==null)type=ItemTypesInfo.ONECAR_OPTIONS_2;
                        item.type = type;
                    }
                    options.addAll(Arrays.asList(arr));
                }
            }
        }
        // postValue lets this run off the main thread; observers receive the list later on the
        // main thread.
        lotteryOptionsData.postValue(options);
    }

    @Override
    public void timeDelayUpdate(int endTimerMillis) {

    }
}
