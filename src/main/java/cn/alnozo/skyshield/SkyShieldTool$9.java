/*
 * The log forwarder that requestHost installs: SkyHttpUtil lines go to the caller's logcat through
 * logToCallback.
 */
package cn.alnozo.skyshield;

import com.tata.skycore.SkyLogcatCallBack;

class SkyShieldTool$9 implements SkyLogcatCallBack {
    public final SkyShieldTool tool;
    public final SkyShieldLogcatCallBack logcat;

    public SkyShieldTool$9(SkyShieldTool tool, SkyShieldLogcatCallBack logcat) {
        this.tool = tool;
        this.logcat = logcat;
    }

    public void callbackLogsStr(int level, String message) {
        SkyShieldTool.logToCallback(this.tool, this.logcat, level, message);
    }
}
