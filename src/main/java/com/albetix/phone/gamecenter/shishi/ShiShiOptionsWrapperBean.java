package com.albetix.phone.gamecenter.shishi;

import com.albetix.phone.bean.LotteryOptionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A play mode of Shi Shi Cai: its sub-tabs and each sub-tab's options, in the same order.
 */
public class ShiShiOptionsWrapperBean {
    public List<String> tabs = new ArrayList<>();
    public ArrayList<ArrayList<LotteryOptionBean>> options = new ArrayList<>();
}
