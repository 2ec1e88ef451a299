package com.albetix.phone.activity;

/**
 * The base of the live room screens: the room's windows the games open.
 */
public abstract class LiveActivity extends AbsActivity {
    // How long (ms) the room waits before showing a draw's award, so the game's own draw
    // animation ends first.
    public static long LotteryAwardDelayTime = 0;

    /**
     * Opens the window for sending a red packet; a room without red packets has none.
     */
    public void openRedPackSendWindow() {
    }

    /**
     * Opens the chat input; a room without chat has none.
     */
    public void openChatWindow() {
    }
}
