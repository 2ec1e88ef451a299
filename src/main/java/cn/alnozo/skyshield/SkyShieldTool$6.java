/*
 * Network check of getHostUrl's start chain. With a connection it fetches the shield key
 * ("ccnew"), which SkyShieldTool$6$1 hands to startDunKey; without one it checks again after
 * 100 ms through SkyShieldTool$6$2.
 */
package cn.alnozo.skyshield;

import com.tata.skycore.SkyCommonCallback;

class SkyShieldTool$6 extends SkyCommonCallback {
    public final SkyShieldTool tool;
    public final SkyShieldLogcatCallBack logcat;
    public final SkyShieldResultCallBack back;

    public SkyShieldTool$6(SkyShieldTool tool, SkyShieldLogcatCallBack logcat, SkyShieldResultCallBack back) {
        this.tool = tool;
        this.logcat = logcat;
        this.back = back;
    }

    public void callback(Object result) {
        if ((Boolean) result) {
            if (this.logcat != null) {
                this.logcat.callbackLogsStr(2, "初始化盾配置");
            }
            this.tool.requestHost("ccnew", new SkyShieldTool$6$1(this), this.logcat);
        } else {
            this.tool.handler.postDelayed(new SkyShieldTool$6$2(this), 100L);
        }
    }
}
