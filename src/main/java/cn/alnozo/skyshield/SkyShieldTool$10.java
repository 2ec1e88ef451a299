/*
 * Asks requestHost again for a caller that found a fetch running.
 */
package cn.alnozo.skyshield;

/**
 * Holds the key and both callbacks until the retry runs. run passes them to requestHost unchanged,
 * so the repeated request reports to the same back and logcat as the first one.
 */
class SkyShieldTool$10 implements Runnable {
    public final SkyShieldTool tool;
    public final String skyDunKey;
    public final SkyShieldResultCallBack back;
    public final SkyShieldLogcatCallBack logcat;

    public SkyShieldTool$10(SkyShieldTool tool, String skyDunKey, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        this.tool = tool;
        this.skyDunKey = skyDunKey;
        this.back = back;
        this.logcat = logcat;
    }

    public void run() {
        this.tool.requestHost(this.skyDunKey, this.back, this.logcat);
    }
}
