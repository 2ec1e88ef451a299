/*
 * Plain holder for a response made of a numeric code that defaults to 0, a message and a string
 * array; it only stores and returns these fields.
 */
package com.albetix.phone.http;

public class Data {
    private int code=0;
    private String msg;
    private String[] info;

    public int getCode() {
        return code;
    }

    public String[] getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String[] info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
