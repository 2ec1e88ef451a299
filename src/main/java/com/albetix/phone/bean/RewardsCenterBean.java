/*
 * Plain data holder for one rewards-centre task, with a getter and setter per field and two nested
 * holders, one for progress and one for rewards. The task's state, button text, links and timer
 * are all Strings that callers compare or parse themselves; nothing here checks values or derives
 * state from progress.
 */
package com.albetix.phone.bean;

import java.util.List;

/**
 * A task of the rewards centre: its progress, rewards, state ("in_progress", "completed",
 * "claimed"), the button's text and where it leads (btn_jump, action_url), and timer, the epoch
 * second until which it waits ("0" or empty: none).
 */
public class RewardsCenterBean {
    private String id;
    private String title;
    private String icon;
    private String description;
    /**
     * Compared as text against the three states the class comment names; any other value matches
     * none of them.
     */
    private String status;
    private String action_text;
    private String action_url;
    private String btn_jump;
    /**
     * Epoch seconds as a String; a caller must treat "0", an empty string and null (never set) as
     * no wait before parsing it.
     */
    private String timer;
    /**
     * Stays null until set; callers should check it before reading current and total.
     */
    private Progress progress;
    private RewardDetails reward_details;

    /**
     * Holds the two counts as ints, which read 0 when never set; completion is current over total,
     * for example 2 of 5 reads as 2/5, and a total of 0 must not be divided by.
     */
    public static class Progress {
        private int current;
        private int total;

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Keeps the coin reward apart from the others: coin is a String amount, and items lists each
     * non-coin reward.
     */
    public static class RewardDetails {
        private String coin;
        /**
         * May be null or empty when the task gives only coins.
         */
        private List<RewardDetailItemBean> items;

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public List<RewardDetailItemBean> getItems() {
            return items;
        }

        public void setItems(List<RewardDetailItemBean> items) {
            this.items = items;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAction_text() {
        return action_text;
    }

    public void setAction_text(String action_text) {
        this.action_text = action_text;
    }

    public String getAction_url() {
        return action_url;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public String getBtn_jump() {
        return btn_jump;
    }

    public void setBtn_jump(String btn_jump) {
        this.btn_jump = btn_jump;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public RewardDetails getReward_details() {
        return reward_details;
    }

    public void setReward_details(RewardDetails reward_details) {
        this.reward_details = reward_details;
    }
}
