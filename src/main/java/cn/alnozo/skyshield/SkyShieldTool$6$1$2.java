/*
 * Log sink for startDunKey; lines go through the forwarder that requestHost set up.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$6$1$2 extends SkyShieldLogcatCallBack {

    public void callbackLogsStr(int type, String log) {
        if (SkyShieldTool.getInstance().logcatCallback != null) {
            SkyShieldTool$9 forwarder = (SkyShieldTool$9) SkyShieldTool.getInstance().logcatCallback;
            SkyShieldTool.logToCallback(forwarder.tool, forwarder.logcat, type, log);
        }
    }
}
