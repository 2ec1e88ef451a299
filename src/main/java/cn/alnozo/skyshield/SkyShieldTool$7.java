/*
 * One Dunsdk log line, handed to logcat on the main thread by logOnMain.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$7 implements Runnable {
    public final SkyShieldLogcatCallBack logcat;
    public final String logStr;

    public SkyShieldTool$7(SkyShieldLogcatCallBack logcat, String logStr) {
        this.logcat = logcat;
        this.logStr = logStr;
    }

    public void run() {
        this.logcat.callbackLogsStr(2, this.logStr);
    }
}
