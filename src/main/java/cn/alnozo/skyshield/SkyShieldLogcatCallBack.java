package cn.alnozo.skyshield;

/**
 * Receives the SDK's log lines; type 2 lines are plain text.
 */
public abstract class SkyShieldLogcatCallBack {
    public abstract void callbackLogsStr(int type, String log);
}
