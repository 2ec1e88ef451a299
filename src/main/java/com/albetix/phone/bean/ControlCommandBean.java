package com.albetix.phone.bean;

import java.util.List;

/**
 * The anchor's toy commands: the system ones (toylist) and the anchor's own (cmd_list).
 */
public class ControlCommandBean {
    private List<ToyListBean> toylist;
    private List<ToyListBean> cmd_list;

    public List<ToyListBean> getToylist() {
        return toylist;
    }

    public void setToylist(List<ToyListBean> toylist) {
        this.toylist = toylist;
    }

    public List<ToyListBean> getCmd_list() {
        return cmd_list;
    }

    public void setCmd_list(List<ToyListBean> cmd_list) {
        this.cmd_list = cmd_list;
    }
}
