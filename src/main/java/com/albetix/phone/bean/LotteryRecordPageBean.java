/*
 * Carries one page of lottery records for a time span: start and end time strings, a total of
 * money and profit, the bet records themselves, and two lists of lottery and status info. It has
 * only plain getters and setters; nothing is derived or checked.
 */
package com.albetix.phone.bean;

import java.util.List;

public class LotteryRecordPageBean {

        private String startTime;
        private String endTime;
        /**
         * Null until set, so callers reading money or profit must check it first.
         */
        private TotalBean total;
        private List<BetRecordBean> list;
        private List<LotteryInfoBean> lotterysInfo;
        private List<LotteryStatusInfoBean> statusInfo;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public TotalBean getTotal() {
            return total;
        }

        public void setTotal(TotalBean total) {
            this.total = total;
        }

        public List<BetRecordBean> getList() {
            return list;
        }

        public void setList(List<BetRecordBean> list) {
            this.list = list;
        }

        public List<LotteryInfoBean> getLotterysInfo() {
            return lotterysInfo;
        }

        public void setLotterysInfo(List<LotteryInfoBean> lotterysInfo) {
            this.lotterysInfo = lotterysInfo;
        }

        public List<LotteryStatusInfoBean> getStatusInfo() {
            return statusInfo;
        }

        public void setStatusInfo(List<LotteryStatusInfoBean> statusInfo) {
            this.statusInfo = statusInfo;
        }

        /**
         * An inner, non-static class, so each instance is tied to an enclosing
         * LotteryRecordPageBean and cannot be built without one. Money and profit stay strings, so
         * any arithmetic needs parsing first.
         */
        public class TotalBean {

            private String money;
            private String profit;


            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getProfit() {
                return profit;
            }

            public void setProfit(String profit) {
                this.profit = profit;
            }


        }

}
