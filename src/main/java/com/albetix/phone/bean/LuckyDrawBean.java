/*
 * Holds the data for one lucky-draw screen: the pool text, the number of draws left, the rule
 * text, a list of progress items with a tip, the reset time and the reward list.
 */
package com.albetix.phone.bean;

import java.util.List;

public class LuckyDrawBean {
    /**
     * The string fields start as empty strings, so their getters return "" rather than null unless
     * a setter is given null.
     */
    private String pool = "";
    /**
     * Starts at 0 if nothing sets it.
     */
    private int left_times;
    private String rule = "";
    /**
     * The two lists have no default and stay null until set, unlike the strings.
     */
    private List<LuckyDrawProcessListBean> process_list;
    private String process_tip = "";
    private String reset_time = "";
    private List<PrizeBean> reward;

        public String getPool() {
            return pool;
        }

        public void setPool(String pool) {
            this.pool = pool;
        }

        public int getLeft_times() {
            return left_times;
        }

        public void setLeft_times(int left_times) {
            this.left_times = left_times;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public List<LuckyDrawProcessListBean> getProcess_list() {
            return process_list;
        }

        public void setProcess_list(List<LuckyDrawProcessListBean> process_list) {
            this.process_list = process_list;
        }

        public String getProcess_tip() {
            return process_tip;
        }

        public void setProcess_tip(String process_tip) {
            this.process_tip = process_tip;
        }

        public String getReset_time() {
            return reset_time;
        }

        public void setReset_time(String reset_time) {
            this.reset_time = reset_time;
        }

        public List<PrizeBean> getReward() {
            return reward;
        }

        public void setReward(List<PrizeBean> reward) {
            this.reward = reward;
        }


}
