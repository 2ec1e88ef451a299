/*
 * Parses the shishi play definition into data for the two-level pager and gathers the user's picks
 * for betting. initGameContentData turns each way into one left-tab name and one wrapper of inner
 * tabs with their option lists, then posts both lists. getSelectOptions later scans the latest
 * wrapper list for beans flagged isSelected.
 */
package com.albetix.phone.gamecenter.shishi;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.ItemTypesInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShiShiViewModel extends BaseGameCenterOldStyleViewModel {
    /**
     * One name per way, in the same order as optionsData.
     */
    public MutableLiveData<List<String>> tabsData = new MutableLiveData<>();

    /**
     * One wrapper per way; inside it, tabs and options are parallel lists of equal length.
     */
    public MutableLiveData<List<ShiShiOptionsWrapperBean>> optionsData = new MutableLiveData<>();


    /**
     * 获取所有选择项, 用于投注
     */
    public ArrayList<LotteryOptionBean> getSelectOptions() {
        // Reads the last value set: with nothing posted yet the result is an empty list, and a
        // value still pending from postValue is not seen.
        ArrayList<LotteryOptionBean> result = new ArrayList<>();
        List<ShiShiOptionsWrapperBean> options = optionsData.getValue();
        if (options != null) {
            for (ShiShiOptionsWrapperBean shiShiOptionsWrapperBean : options) {
                ArrayList<ArrayList<LotteryOptionBean>> options2 = shiShiOptionsWrapperBean.options;
                for (ArrayList<LotteryOptionBean> beans : options2) {
                    for (LotteryOptionBean option : beans) {
                        if (option.isSelected) result.add(option);
                    }
                }
            }
        }
        return result;
    }


    @Override
    public void initGameContentData(JSONObject lotteryWay)  {
        JSONArray ways = lotteryWay.getJSONArray("ways");
        ArrayList<String> tabsLs = new ArrayList<>();
        ArrayList<ShiShiOptionsWrapperBean> optionsLs = new ArrayList<>();
        for (JSONObject obj : (Iterable<JSONObject>) (Iterable) ways) {
            JSONArray maybeOptions = obj.getJSONArray("options");


            ShiShiOptionsWrapperBean wrapperBean = new ShiShiOptionsWrapperBean();
            ArrayList<String> tabs = new ArrayList<>();
            ArrayList<ArrayList<LotteryOptionBean>> optionLs = new ArrayList<>();

            ArrayList<LotteryOptionBean> subList = new ArrayList<>();
            // Decided per option; plain items collected in subList form the fallback tab below
             boolean hasMulTabs = true;
            for (Object object : maybeOptions) {
                JSONObject jsonObject = (JSONObject) object;
                // Checked per entry: one carrying data is a named sub-group that becomes its own
                // inner tab, while one without data is itself an option.
                hasMulTabs = jsonObject.get("data")!=null;
                if (hasMulTabs) {//有多个Tab页签
                    tabs.add(jsonObject.getString("name"));
                    LotteryOptionBean[] arr = JSON.parseObject(jsonObject.getString("data"), LotteryOptionBean[].class);
                    // Every option here is shown with MARK_SIX_TEXT whatever sub-group it belongs
                    // to.
                    for (LotteryOptionBean op : arr) op.type = ItemTypesInfo.MARK_SIX_TEXT;
                    optionLs.add(new ArrayList<>(Arrays.asList(arr)));
                } else {
                    // The whole entry is re-serialized and bound as a single LotteryOptionBean.
                    LotteryOptionBean optionBean = JSON.parseObject(jsonObject.toJSONString(), LotteryOptionBean.class);
                    optionBean.type = ItemTypesInfo.MARK_SIX_TEXT;
                    subList.add(optionBean);
                }
            }
            String tabName = obj.getString("name");
            // The fallback tab is named after the way and always comes last: entries [A with data,
            // x, B with data, y] give tabs [A, B, way name], with x and y together in the last
            // list.
            if (!subList.isEmpty()) {//没有多个Tab页签
                tabs.add(tabName);
                optionLs.add(subList);
            }
            wrapperBean.tabs = tabs;
            wrapperBean.options = optionLs;
            tabsLs.add(tabName);
            optionsLs.add(wrapperBean);
        }

        // The two lists are posted separately, so an observer of one may run before the other has
        // arrived.
        tabsData.postValue(tabsLs);
        optionsData.postValue(optionsLs);
    }

  
   

    @Override
    public void timeDelayUpdate(int endTimerMillis) {

    }

    

}
