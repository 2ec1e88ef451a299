/*
 * Sends SkyHttpUtil log lines through the forwarder that requestHost set up; lines are dropped
 * until that forwarder exists.
 */
package cn.alnozo.skyshield;

import com.tata.skycore.SkyLogcatCallBack;

class SkyShieldTool$2 implements SkyLogcatCallBack {
    public final SkyShieldTool tool;

    public SkyShieldTool$2(SkyShieldTool tool) {
        this.tool = tool;
    }

    public void callbackLogsStr(int level, String message) {
        if (this.tool.logcatCallback != null) {
            SkyShieldTool$9 forwarder = (SkyShieldTool$9) this.tool.logcatCallback;
            SkyShieldTool.logToCallback(forwarder.tool, forwarder.logcat, level, message);
        }
    }
}
