/*
 * Holds a height and a width as strings that never read back as null or empty. The setters replace
 * empty input with "0", and the getters return "0" for fields never set.
 */
package com.albetix.phone.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class MetaBean implements Serializable {
    private String h;
    private String w;

    public String getH() {
        if (!TextUtils.isEmpty(h)) {
            return h;
        }
        return "0";
    }

    public String getW() {
        if (!TextUtils.isEmpty(w)) {
            return w;
        }
        return "0";
    }

    public void setH(String h) {
        this.h = TextUtils.isEmpty(h) ? "0" : h;
    }

    public void setW(String w) {
        this.w = TextUtils.isEmpty(w) ? "0" : w;
    }
}
