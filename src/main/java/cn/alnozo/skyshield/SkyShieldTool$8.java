/*
 * Receives the Dunsdk.asyncStart result on the library's thread and relays it on the main thread
 * through SkyShieldTool$8$1.
 */
package cn.alnozo.skyshield;

import dun.dunsdk.StartCallback;

class SkyShieldTool$8 implements StartCallback {
    public final SkyShieldTool tool;
    public final SkyShieldLogcatCallBack logcat;
    public final SkyShieldResultCallBack back;

    public SkyShieldTool$8(SkyShieldTool tool, SkyShieldLogcatCallBack logcat, SkyShieldResultCallBack back) {
        this.tool = tool;
        this.logcat = logcat;
        this.back = back;
    }

    public void onDone(String err) {
        this.tool.handler.post(new SkyShieldTool$8$1(this, err));
    }
}
