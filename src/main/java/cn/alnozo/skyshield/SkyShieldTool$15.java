/*
 * Wraps results from getHostUrl. A failure for "webapi" is not reported; scheduleCheck starts a
 * new check, which then calls the original callback with its own result. Every other result is
 * passed on with status 1, and success resets requestCount.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$15 implements SkyShieldResultCallBack {
    public final SkyShieldResultCallBack back;
    public final SkyShieldLogcatCallBack logcatCallback;
    public final String key;
    public final SkyShieldTool tool;

    public SkyShieldTool$15(SkyShieldTool tool, String key, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcatCallback) {
        this.tool = tool;
        this.key = key;
        this.back = back;
        this.logcatCallback = logcatCallback;
    }

    public void onResult(int code, int status, String message) {
        if (code != 0 && this.key.equals("webapi")) {
            this.tool.scheduleCheck(this.tool.getCheckModel(), this.back, this.logcatCallback);
        } else {
            this.back.onResult(code, 1, message);
        }
        if (code == 0) {
            this.tool.requestCount = 0;
        }
    }
}
