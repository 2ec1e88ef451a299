/*
 * Holds a reply made of a fastjson JSONArray payload plus a return code and message string, each
 * exposed through a plain getter and setter with no validation or conversion.
 */
package com.albetix.phone.socket;

import com.alibaba.fastjson.JSONArray;

public class SocketReceiveBean {

    private JSONArray msg;
    private String retcode;
    private String retmsg;

    public JSONArray getMsg() {
        return msg;
    }

    public void setMsg(JSONArray msg) {
        this.msg = msg;
    }

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }
}
