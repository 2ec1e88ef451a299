package com.albetix.phone.bean;

import java.util.List;

/**
 * One page of a message type's messages.
 */
public class MessageCenterBean {
    private List<MsgBean> messages;

    public List<MsgBean> getMessages() {
        return messages;
    }
}
