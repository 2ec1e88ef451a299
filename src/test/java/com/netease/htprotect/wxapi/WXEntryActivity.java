package com.netease.htprotect.wxapi;

import android.app.Activity;

/** An activity named like a WeChat entry, started by another app in ProtectionTest. */
public class WXEntryActivity extends Activity {
}
