package com.albetix.phone.bean;

/**
 * A bet status of the records' filter: its id and name.
 */
public class LotteryStatusInfoBean {
    private String sid;
    private String sname;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
