package com.albetix.phone.adapter;

import com.albetix.phone.bean.LiveChatBean;
import com.ryan.chatlib.BaseChatAdapter;

/**
 * The chat adapter of the bet page's message list (the page only declares that list).
 */
public abstract class LotteryMsgAdapter2 extends BaseChatAdapter<LiveChatBean> {
}
