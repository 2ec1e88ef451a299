package com.albetix.phone.bean;

/**
 * A message of a live room's chat.
 */
public class LiveChatBean {
}
