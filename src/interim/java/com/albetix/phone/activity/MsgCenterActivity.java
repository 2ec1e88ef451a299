package com.albetix.phone.activity;

/**
 * Interim stand-in for the first commit's MsgCenterActivity while that file is still on the
 * pending list: the main screen listens for its unread-count broadcast. build/prepare.sh builds
 * this file only while the first-commit file is pending; delete it when that file leaves the list.
 */
public class MsgCenterActivity {
    public static String MsgCenterActivityUpdateUnreadNumUIUpdate = "MsgCenterActivityUpdateUnreadNumUIUpdate";
}
