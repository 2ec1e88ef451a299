/*
 * A check queued by scheduleCheck: looks for a working host again, with the reload flag set, so a
 * failure is reported to back instead of falling back to the shield.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$3 implements Runnable {
    public final SkyShieldTool tool;
    public final CheckModel model;
    public final SkyShieldResultCallBack back;
    public final SkyShieldLogcatCallBack logcat;

    public SkyShieldTool$3(SkyShieldTool tool, CheckModel model, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        this.tool = tool;
        this.model = model;
        this.back = back;
        this.logcat = logcat;
    }

    public void run() {
        SkyShield.getInstance().getSkyShieldHost(true, this.back, this.model, SkyShieldTool.timeout, this.logcat);
    }
}
